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
        try {
            Process process = Runtime.getRuntime().exec(bashComm);
            BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()));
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
