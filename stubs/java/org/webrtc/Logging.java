// Stands in for the native WebRTC library (org.webrtc): the native log switch (there is no native log here).
package org.webrtc;

public class Logging {

    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

    public static volatile Severity debugOutput = Severity.LS_NONE;

    public static void enableLogToDebugOutput(Severity severity) {
        debugOutput = severity;
    }
}
