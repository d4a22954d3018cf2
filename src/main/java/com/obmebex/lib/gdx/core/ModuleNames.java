/*
 * Names every module by a fixed string constant. Each value is the field name without its "module"
 * prefix, written in lower case, so moduleCcJump is "ccjump". The class has no state or logic.
 * Changing a constant's string changes the identifier that every user of that constant passes
 * along. Renaming only the field leaves that value as it is.
 */
package com.obmebex.lib.gdx.core;

/**
 * 组件名。
 * 
 */
public class ModuleNames {

    /** 核心模块 */
    public static final String moduleCore = "core";

    /** 声音模块 */
    public static final String moduleAudio = "audio";

    /** 电子书模块 */
    public static final String moduleBook = "book";

    /** 视频模块 */
    public static final String moduleVideo = "video";

    /** 校园模块 */
    public static final String moduleAcademy = "academy";

    /** 评估模块 */
    public static final String moduleAssessment = "assessment";

    /** 英语模块 */
    public static final String moduleEnglish = "english";

    /** 数学模块 */
    public static final String moduleMath = "math";

    /** 国学模块 */
    public static final String moduleZhCourse = "zhcourse";

    /** 国学故事模块 */
    public static final String moduleZhStory = "zhstory";

    /** 书写学习模块 */
    public static final String moduleWrite = "write";

    /**
     * Keeps the same rule: the field name without "module", lower-cased.
     */
    public static final String moduleZhZombie = "zhzombie";

    /** 数学校园模块 */
    public static final String moduleMatown = "matown";

    /** 国学拼音 */
    public static final String moduleZhPinyin = "zhpinyin";

    /** 英语海盗 */
    public static final String moduleEnPirate = "enpirate";

    /** 计算思维跳跳乐 */
    public static final String moduleCcJump = "ccjump";

    /** 计算思维大山探险 */
    public static final String moduleCcMountain = "ccmountain";

    /** 国学节奏 */
    public static final String moduleZhRhythm = "zhrhythm";

    /** 计算思维忍者 */
    public static final String moduleCcNinja = "ccninja";

    /** 计算思维涂鸦 */
    public static final String moduleCcDraw = "ccdraw";

    /** AI 英语项目 */
    public static final String moduleAiEnglish = "aienglish";

}
