/*
 * Stand-in for the iFlytek speech SDK's SpeechConstant: the parameter keys and values this
 * app uses, as plain strings (SpeechSynthesizer/SpeechRecognizer keep them in a map).
 */
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String TYPE_LOCAL = "local";
    public static final String TYPE_CLOUD = "cloud";

    public static final String ENGINE_TYPE = "engine_type";
    public static final String VOICE_NAME = "voice_name";
    public static final String SPEED = "speed";
    public static final String VOLUME = "volume";
    public static final String TTS_AUDIO_PATH = "tts_audio_path";

    public static final String DOMAIN = "domain";
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
    public static final String VAD_ENABLE = "vad_enable";
    public static final String VAD_BOS = "vad_bos";
    public static final String VAD_EOS = "vad_eos";
    public static final String ASR_PTT = "asr_ptt";
    public static final String RESULT_TYPE = "result_type";
}
