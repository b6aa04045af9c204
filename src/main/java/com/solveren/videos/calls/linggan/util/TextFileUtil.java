package com.solveren.videos.calls.linggan.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Line-based text files: one value per line.
 */
public class TextFileUtil {

    public static List<String> readLines(File file) throws IOException {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        }
        return lines;
    }

    // Writes line, then a line break when newLine is set; append keeps the existing content.
    public static void appendLine(File file, String line, boolean append, boolean newLine) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(line);
            if (newLine) {
                writer.write("\n");
            }
        }
    }
}
