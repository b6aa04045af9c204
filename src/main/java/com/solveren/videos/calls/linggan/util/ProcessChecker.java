package com.solveren.videos.calls.linggan.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ProcessChecker {

    public boolean isDaemonRunning() {
        List<String> list = new ArrayList<>();
        String[] bashComm = new String[]{"sh", "-c",
                "ps"};
        Process process = null;
        BufferedReader stdInput = null;
        try {
            process = Runtime.getRuntime().exec(bashComm);
            stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String s;
            while ((s = stdInput.readLine()) != null) {
                if (s.indexOf("com.velrario.app.linggan:daemon_service") > -1) {
                    s = s.replaceAll(" +", " ");
                    list.add(s);
                }
            }
            stdInput.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stdInput != null) {
                try {
                    stdInput.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                try {
                    process.getErrorStream().close();
                } catch (IOException ignored) {
                }
                process.destroy();
            }
        }
        for (String s : list) {
            String[] n = s.split(" ");
            String t = n[2];
            if ("1".equals(t)) {
                return true;
            }
        }
        return false;
    }

}
