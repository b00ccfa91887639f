/*
 * Scans /proc/cpuinfo line by line and returns "arm" or "x86" from the first matching line prefix.
 * It returns "" when neither prefix appears or the file cannot be read.
 */
package com.tencent.tme.security.finerprint.handle;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import utils.IoUtils;

public class CpuArchDetector {
    // ARM cpuinfo lists a "Processor" line, x86 a "model name" line; the first match decides
    public static String readCpuArch() {
        String value = "";
        BufferedReader bufferedReader = null;
        try {
            // Any read failure is swallowed, leaving the "" default. Prefix matching is
            // case-sensitive, so a line starting with lowercase "processor" matches neither.
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo")));
            String str1 = "";
            while ((str1 = bufferedReader.readLine()) != null) {
                if (str1.startsWith("Processor")) {
                    value = "arm";
                    break;
                }
                if (str1.startsWith("model name")) {
                    value = "x86";
                    break;
                }
            }
            bufferedReader.close();
        } catch (Exception e) {
        } finally {
            IoUtils.close(bufferedReader);
        }
        return value;
    }
}
