package com.ray.webrtc.config;

/**
 * Wire codes for the first byte of a message. The MIN/MAX pairs bound each group inclusively. Any
 * value above 0x7F is negative as a Java byte, so group checks on those ranges must compare as
 * unsigned (value & 0xFF).
 */
public class AvType {

    /**
     * Main group is 0x40..0x4C; EXCHANGE_KEY through DATA_STOP (0x41..0x4B) fall inside it.
     */
    public static final byte PROTOCOL_MAIN_MIN = '@';
    public static final byte PROTOCOL_MAIN_MAX = 'L';
    /**
     * Data group is 0x60..0x64; holds AUDIO_DATA, VIDEO_DATA and CURSOR_DATA (0x61..0x63).
     */
    public static final byte PROTOCOL_DATA_MIN = (byte) '`';
    public static final byte PROTOCOL_DATA_MAX = 'd';
    /**
     * Control group is 0x80..0x84, e.g. MOUSE_KEYBOARD 0x81 and VIDEO_SETTINGS 0x83.
     */
    public static final byte PROTOCOL_CTRL_MAX = (byte) 0x84;
    public static final byte PROTOCOL_CTRL_MIN = (byte) 0x80;

    /**
     * Printer codes 0xA1 and 0xA2 sit inside this 0xA0..0xA3 group.
     */
    public static final byte PROTOCOL_IPRA_MAX = (byte) 0xA3;
    public static final byte PROTOCOL_IPRA_MIN = (byte) 0xA0;

    /**
     * Notification codes start here and have no upper bound; the codes listed run from 0xC1 to
     * 0xCA, plus 0xD4..0xD6.
     */
    public static final byte PROTOCOL_NTFY_MIN = (byte) 0xC0;

    public static final byte AUTHENTICATE         = 0x42;
    public static final byte OPEN_CHANNEL         = 0x43;
    public static final byte EXCHANGE_KEY         = 0x41;
    public static final byte VIDEO_PARAMS         = 0x45;
    public static final byte AUDIO_PARAMS         = 0x44;
    public static final byte DATA_START           = 0x49;
    public static final byte DATA_STOP            = 0x4A;
    public static final byte CAPTURE_START        = 0x46;
    public static final byte CAPTURE_STOP         = 0x4B;
    public static final byte VIDEO_HEADER         = 0x48;
    public static final byte AUDIO_HEADER         = 0x47;
    public static final byte VIDEO_DATA           = 0x62;
    public static final byte AUDIO_DATA           = 0x61;
    public static final byte CURSOR_DATA          = 0x63;
    public static final byte PRINTER_INSTALL      = (byte) 0xa1;
    public static final byte PRINTER_DATA         = (byte) 0xa2;

    public static final byte BANDWIDTH_DETECT     = (byte) 0xc9;
    public static final byte ECHO_DATA            = (byte) 0xc6;
    public static final byte MOUSE_KEYBOARD       = (byte) 0x81;
    public static final byte CLIPBOARD_DATA       = (byte) 0x82;
    public static final byte VIDEO_PARAMS_UPDATE  = (byte) 0xc2;
    public static final byte AUDIO_PARAMS_UPDATE  = (byte) 0xc1;
    public static final byte VIDEO_HEADER_UPDATE  = (byte) 0xc4;
    public static final byte AUDIO_HEADER_UPDATE  = (byte) 0xc3;
    public static final byte KICK_OFF_CONTROLLER  = (byte) 0xc5;
    public static final byte TERMINATE_SERVICE    = (byte) 0xc8;
    public static final byte SCREENSHOT_PARAMS    = (byte) 0xca;
    public static final byte MOBILE_SCREEN_TYPE   = (byte) 0xc7;
    public static final byte VIDEO_SETTINGS       = (byte) 0x83;


    /**
     * Microphone mute state
     */
    public static final byte MICROPHONE_STATE_UPDATE = (byte) 0xd4;
    public static final byte CAMERA_OPEN            = (byte) 0xd5;
    public static final byte CAMERA_CLOSE           = (byte) 0xd6;

    /**
     * Mobile Multi Camera Type
     * @see #CAMERA_OPEN
     */
    public static class CameraType {

        public static final byte CAMERA_DEFAULT = 0x00;

        public static final byte CAMERA_FRONT   = 0x01;

        public static final byte CAMERA_REAR    = 0x02;
    }

    /**
     * Mobile Sensor Message Type
     */
    public static class SensorType {
        public static final byte MOBILE_GYROSCOPE     = 0x00;

        public static final byte MOBILE_ACCELEROMETER = 0x01;

        public static final byte MOBILE_ORIENTATION   = 0x02;
    }

    /**
     * Message type define
     */
    public static class MsgType {

        public static final byte MOUSE_MOVE           = 0x00;
        public static final byte MOUSE_BUTTON         = 0x01;
        public static final byte WHEEL_SCROLL         = 0x02;
        public static final byte KEYBOARD             = 0x03;
        public static final byte TOUCH                = 0x04;
        public static final byte TOUCH_MObILE         = 0x05;
        public static final byte USER_CUSTOM_DATA     = 0x06;
        public static final byte URL_DATA             = 0x07;


        public static final byte CaretVisible           = 0x08;

        public static final byte TextInput            = 0x09;
        public static final byte MOBILE_KEYEVENT      = (byte) 0x0A;

        public static final byte Gamepad              = (byte) 0x0B;

        public static final byte CursorData           = (byte) 0x0C;

        public static final byte MouseMoveNormalization = (byte) 0x0D;

        public static final byte EventDelay           = (byte) 0x0E;

        public static final byte EchoData             = (byte) 0x0F;

        public static final byte KickOutController    = (byte) 0x10;

        public static final byte ScreenshotParams     = (byte) 0x11;

        public static final byte ClipboardData        = (byte) 0x12;

        public static final byte VIDEO_SETTINGS       = (byte) 0x13;


        public static final byte MOBILE_LOCATION_SETTING           = (byte) 0x14;

        // Mobile Microphone Data
        public static final byte MICROPHONE_DATA      = (byte) 0x15;

        public static final byte GAMEPAD_UPDATE       = (byte) 0x16;

        public static final byte MOBILE_CAMERA        = (byte) 0x17;

        public static final byte MOBILE_CLOSECAMERA   = (byte) 0x18;
        // mobile sensor
        public static final byte MOBILE_SENSOR        = (byte) 0x60;

        public static final byte MOBILE_SCROLL        = (byte) 0x61;
        // Mobile Touch Normalization
        public static final byte TOUCH_MObILE_NORMALIZATION = (byte) 0x1D;

        /**
         * Same value as the outer BANDWIDTH_DETECT; they are told apart only by which field holds
         * them.
         */
        public static final byte MOBILE_RESOLUTION    = (byte) 0xC9;

        public static final byte MOBILE_SCREEN_SCALE  = (byte) 0xC8;

        public static final byte MOBILE_SCREEN_TYPE   = (byte) 0xC7;

        public static final byte MOBILE_SET_ENCODING  = (byte) 0xEE;


        public static final byte WebRTCPluginsMSG     = (byte) 0x7D;
    }

}
