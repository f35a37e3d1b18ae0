/*
 * Turns emoji characters in text into inline image spans, and measures the emoji at the end of a
 * string. Three static tables, filled once in the static initializer, map an emoji key to a
 * drawable resource id: keycap pairs and flag pairs are packed into a long, and single code points
 * are stored as an int. toEmojiSpannable copies a String into a new SpannableString, while
 * applyEmojis decorates an Editable in place. Both walk the text left to right with the same order
 * of checks (keycap, then surrogate pair, then flag) and hand each match to a private apply method
 * that loads, scales and attaches the image. lastEmojiLength reads the same tables to size the
 * last emoji, and codePointToString encodes one code point as UTF-16.
 */
package com.melmelia.sgl.utils;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.google.common.collect.Maps;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;

import java.util.HashMap;

/**
 * Holds only static members. The three maps are public and mutable, so any caller can change them,
 * and every lookup below reads whatever they hold at that moment.
 */
public final class EmojiHelper {
    /**
     * Compared against the second char of a pair by applyKeycapSpan and lastEmojiLength. A keycap
     * is only recognised when this char directly follows its base char.
     */
    private static int KEYCAP_MARK = 8419; //U+20e3
    /**
     * Each key is the base char shifted left 20 bits and OR'd with KEYCAP_MARK. Each value is the
     * drawable id drawn over both chars of the keycap.
     */
    public static HashMap<Long, Integer> keycapEmojis;
    /**
     * Each key is the first code point shifted left 20 bits and OR'd with the second code point. A
     * matching flag covers 4 chars of text, which is two surrogate pairs.
     */
    public static HashMap<Long, Integer> flagEmojis;
    /**
     * Keys are whole code points. BMP entries match a single char widened to int, and
     * supplementary entries match only after a surrogate pair is decoded with
     * Character.toCodePoint.
     */
    public static HashMap<Integer, Integer> singleEmojis;

    static {
        // The hex strings parse to the same value that applyKeycapSpan builds. For '1' (0x31),
        // 0x31 << 20 is 0x3100000, and OR'ing in 0x20E3 gives 0x31020E3, which is the key written
        // as "0031020E3".
        keycapEmojis = Maps.newHashMap();
        keycapEmojis.put(Long.valueOf("0023020E3", 16), R.drawable.emoji_195);
        keycapEmojis.put(Long.valueOf("0031020E3", 16), R.drawable.emoji_207);
        keycapEmojis.put(Long.valueOf("0032020E3", 16), R.drawable.emoji_208);
        keycapEmojis.put(Long.valueOf("0033020E3", 16), R.drawable.emoji_209);
        keycapEmojis.put(Long.valueOf("0034020E3", 16), R.drawable.emoji_210);
        keycapEmojis.put(Long.valueOf("0035020E3", 16), R.drawable.emoji_211);
        keycapEmojis.put(Long.valueOf("0036020E3", 16), R.drawable.emoji_212);
        keycapEmojis.put(Long.valueOf("0037020E3", 16), R.drawable.emoji_213);
        keycapEmojis.put(Long.valueOf("0038020E3", 16), R.drawable.emoji_214);
        keycapEmojis.put(Long.valueOf("0039020E3", 16), R.drawable.emoji_215);
        keycapEmojis.put(Long.valueOf("0030020E3", 16), R.drawable.emoji_216);
        // Uses the same packing with full code points: 0x1F1EF << 20 | 0x1F1F5 gives 0x1F1EF1F1F5.
        // A long is needed because the shifted first code point is larger than an int can hold,
        // while the second code point still fits in the low 20 bits.
        flagEmojis = Maps.newHashMap();
        flagEmojis.put(Long.valueOf("1F1EF1F1F5", 16), R.drawable.emoji_426);
        flagEmojis.put(Long.valueOf("1F1FA1F1F8", 16), R.drawable.emoji_427);
        flagEmojis.put(Long.valueOf("1F1EB1F1F7", 16), R.drawable.emoji_428);
        flagEmojis.put(Long.valueOf("1F1E91F1EA", 16), R.drawable.emoji_429);
        flagEmojis.put(Long.valueOf("1F1EE1F1F9", 16), R.drawable.emoji_430);
        flagEmojis.put(Long.valueOf("1F1EA1F1F8", 16), R.drawable.emoji_431);
        flagEmojis.put(Long.valueOf("1F1F71F1FA", 16), R.drawable.emoji_432);
        flagEmojis.put(Long.valueOf("1F1EC1F1E7", 16), R.drawable.emoji_433);
        flagEmojis.put(Long.valueOf("1F1E81F1F3", 16), R.drawable.emoji_434);
        flagEmojis.put(Long.valueOf("1F1F01F1F7", 16), R.drawable.emoji_435);
        singleEmojis = Maps.newHashMap();
        // Every BMP key listed here is below the surrogate range 0xD800 to 0xDFFF. A lone high or
        // low surrogate checked as one char therefore finds no entry and gets no span.
        singleEmojis.put(128102, R.drawable.emoji_0);
        singleEmojis.put(128103, R.drawable.emoji_1);
        singleEmojis.put(128068, R.drawable.emoji_2);
        singleEmojis.put(128104, R.drawable.emoji_3);
        singleEmojis.put(128105, R.drawable.emoji_4);
        singleEmojis.put(128085, R.drawable.emoji_5);
        singleEmojis.put(128095, R.drawable.emoji_6);
        singleEmojis.put(128247, R.drawable.emoji_7);
        singleEmojis.put(9742, R.drawable.emoji_8);
        singleEmojis.put(128241, R.drawable.emoji_9);
        singleEmojis.put(128224, R.drawable.emoji_10);
        singleEmojis.put(128187, R.drawable.emoji_11);
        singleEmojis.put(128074, R.drawable.emoji_12);
        singleEmojis.put(128077, R.drawable.emoji_13);
        singleEmojis.put(9757, R.drawable.emoji_14);
        singleEmojis.put(9994, R.drawable.emoji_15);
        singleEmojis.put(9996, R.drawable.emoji_16);
        singleEmojis.put(9995, R.drawable.emoji_17);
        singleEmojis.put(127935, R.drawable.emoji_18);
        singleEmojis.put(9971, R.drawable.emoji_19);
        singleEmojis.put(127934, R.drawable.emoji_20);
        singleEmojis.put(9918, R.drawable.emoji_21);
        singleEmojis.put(127940, R.drawable.emoji_22);
        singleEmojis.put(9917, R.drawable.emoji_23);
        singleEmojis.put(128031, R.drawable.emoji_24);
        singleEmojis.put(128052, R.drawable.emoji_25);
        singleEmojis.put(128663, R.drawable.emoji_26);
        singleEmojis.put(9973, R.drawable.emoji_27);
        singleEmojis.put(9992, R.drawable.emoji_28);
        singleEmojis.put(128652, R.drawable.emoji_29);
        singleEmojis.put(128645, R.drawable.emoji_30);
        singleEmojis.put(10067, R.drawable.emoji_31);
        singleEmojis.put(10071, R.drawable.emoji_32);
        singleEmojis.put(10084, R.drawable.emoji_33);
        singleEmojis.put(128148, R.drawable.emoji_34);
        singleEmojis.put(128336, R.drawable.emoji_35);
        singleEmojis.put(128337, R.drawable.emoji_36);
        singleEmojis.put(128338, R.drawable.emoji_37);
        singleEmojis.put(128339, R.drawable.emoji_38);
        singleEmojis.put(128340, R.drawable.emoji_39);
        singleEmojis.put(128341, R.drawable.emoji_40);
        singleEmojis.put(128342, R.drawable.emoji_41);
        singleEmojis.put(128343, R.drawable.emoji_42);
        singleEmojis.put(128344, R.drawable.emoji_43);
        singleEmojis.put(128345, R.drawable.emoji_44);
        singleEmojis.put(128346, R.drawable.emoji_45);
        singleEmojis.put(128347, R.drawable.emoji_46);
        singleEmojis.put(127800, R.drawable.emoji_47);
        singleEmojis.put(128305, R.drawable.emoji_48);
        singleEmojis.put(127801, R.drawable.emoji_49);
        singleEmojis.put(127876, R.drawable.emoji_50);
        singleEmojis.put(128141, R.drawable.emoji_51);
        singleEmojis.put(128142, R.drawable.emoji_52);
        singleEmojis.put(127968, R.drawable.emoji_53);
        singleEmojis.put(9962, R.drawable.emoji_54);
        singleEmojis.put(127970, R.drawable.emoji_55);
        singleEmojis.put(128649, R.drawable.emoji_56);
        singleEmojis.put(9981, R.drawable.emoji_57);
        singleEmojis.put(128507, R.drawable.emoji_58);
        singleEmojis.put(127908, R.drawable.emoji_59);
        singleEmojis.put(127909, R.drawable.emoji_60);
        singleEmojis.put(127925, R.drawable.emoji_61);
        singleEmojis.put(128273, R.drawable.emoji_62);
        singleEmojis.put(127930, R.drawable.emoji_63);
        singleEmojis.put(127928, R.drawable.emoji_64);
        singleEmojis.put(127927, R.drawable.emoji_65);
        singleEmojis.put(127860, R.drawable.emoji_66);
        singleEmojis.put(127864, R.drawable.emoji_67);
        singleEmojis.put(9749, R.drawable.emoji_68);
        singleEmojis.put(127856, R.drawable.emoji_69);
        singleEmojis.put(127866, R.drawable.emoji_70);
        singleEmojis.put(9924, R.drawable.emoji_71);
        singleEmojis.put(9729, R.drawable.emoji_72);
        singleEmojis.put(9728, R.drawable.emoji_73);
        singleEmojis.put(9748, R.drawable.emoji_74);
        singleEmojis.put(127769, R.drawable.emoji_75);
        singleEmojis.put(127748, R.drawable.emoji_76);
        singleEmojis.put(128124, R.drawable.emoji_77);
        singleEmojis.put(128049, R.drawable.emoji_78);
        singleEmojis.put(128047, R.drawable.emoji_79);
        singleEmojis.put(128059, R.drawable.emoji_80);
        singleEmojis.put(128054, R.drawable.emoji_81);
        singleEmojis.put(128045, R.drawable.emoji_82);
        singleEmojis.put(128051, R.drawable.emoji_83);
        singleEmojis.put(128039, R.drawable.emoji_84);
        singleEmojis.put(128522, R.drawable.emoji_85);
        singleEmojis.put(128515, R.drawable.emoji_86);
        singleEmojis.put(128542, R.drawable.emoji_87);
        singleEmojis.put(128544, R.drawable.emoji_88);
        singleEmojis.put(128169, R.drawable.emoji_89);
        singleEmojis.put(128235, R.drawable.emoji_90);
        singleEmojis.put(128238, R.drawable.emoji_91);
        singleEmojis.put(128233, R.drawable.emoji_92);
        singleEmojis.put(128242, R.drawable.emoji_93);
        singleEmojis.put(128540, R.drawable.emoji_94);
        singleEmojis.put(128525, R.drawable.emoji_95);
        singleEmojis.put(128561, R.drawable.emoji_96);
        singleEmojis.put(128531, R.drawable.emoji_97);
        singleEmojis.put(128053, R.drawable.emoji_98);
        singleEmojis.put(128025, R.drawable.emoji_99);
        singleEmojis.put(128055, R.drawable.emoji_100);
        singleEmojis.put(128125, R.drawable.emoji_101);
        singleEmojis.put(128640, R.drawable.emoji_102);
        singleEmojis.put(128081, R.drawable.emoji_103);
        singleEmojis.put(128161, R.drawable.emoji_104);
        singleEmojis.put(127808, R.drawable.emoji_105);
        singleEmojis.put(128143, R.drawable.emoji_106);
        singleEmojis.put(127873, R.drawable.emoji_107);
        singleEmojis.put(128299, R.drawable.emoji_108);
        singleEmojis.put(128269, R.drawable.emoji_109);
        singleEmojis.put(127939, R.drawable.emoji_110);
        singleEmojis.put(128296, R.drawable.emoji_111);
        singleEmojis.put(127878, R.drawable.emoji_112);
        singleEmojis.put(127809, R.drawable.emoji_113);
        singleEmojis.put(127810, R.drawable.emoji_114);
        singleEmojis.put(128127, R.drawable.emoji_115);
        singleEmojis.put(128123, R.drawable.emoji_116);
        singleEmojis.put(128128, R.drawable.emoji_117);
        singleEmojis.put(128293, R.drawable.emoji_118);
        singleEmojis.put(128188, R.drawable.emoji_119);
        singleEmojis.put(128186, R.drawable.emoji_120);
        singleEmojis.put(127828, R.drawable.emoji_121);
        singleEmojis.put(9970, R.drawable.emoji_122);
        singleEmojis.put(9978, R.drawable.emoji_123);
        singleEmojis.put(9832, R.drawable.emoji_124);
        singleEmojis.put(127905, R.drawable.emoji_125);
        singleEmojis.put(127915, R.drawable.emoji_126);
        singleEmojis.put(128191, R.drawable.emoji_127);
        singleEmojis.put(128192, R.drawable.emoji_128);
        singleEmojis.put(128251, R.drawable.emoji_129);
        singleEmojis.put(128252, R.drawable.emoji_130);
        singleEmojis.put(128250, R.drawable.emoji_131);
        singleEmojis.put(128126, R.drawable.emoji_132);
        singleEmojis.put(12349, R.drawable.emoji_133);
        singleEmojis.put(126980, R.drawable.emoji_134);
        singleEmojis.put(127386, R.drawable.emoji_135);
        singleEmojis.put(128176, R.drawable.emoji_136);
        singleEmojis.put(127919, R.drawable.emoji_137);
        singleEmojis.put(127942, R.drawable.emoji_138);
        singleEmojis.put(127937, R.drawable.emoji_139);
        singleEmojis.put(127920, R.drawable.emoji_140);
        singleEmojis.put(128014, R.drawable.emoji_141);
        singleEmojis.put(128676, R.drawable.emoji_142);
        singleEmojis.put(128690, R.drawable.emoji_143);
        singleEmojis.put(128679, R.drawable.emoji_144);
        singleEmojis.put(128697, R.drawable.emoji_145);
        singleEmojis.put(128698, R.drawable.emoji_146);
        singleEmojis.put(128700, R.drawable.emoji_147);
        singleEmojis.put(128137, R.drawable.emoji_148);
        singleEmojis.put(128164, R.drawable.emoji_149);
        singleEmojis.put(9889, R.drawable.emoji_150);
        singleEmojis.put(128096, R.drawable.emoji_151);
        singleEmojis.put(128704, R.drawable.emoji_152);
        singleEmojis.put(128701, R.drawable.emoji_153);
        singleEmojis.put(128266, R.drawable.emoji_154);
        singleEmojis.put(128226, R.drawable.emoji_155);
        singleEmojis.put(127884, R.drawable.emoji_156);
        singleEmojis.put(128274, R.drawable.emoji_157);
        singleEmojis.put(128275, R.drawable.emoji_158);
        singleEmojis.put(127750, R.drawable.emoji_159);
        singleEmojis.put(127859, R.drawable.emoji_160);
        singleEmojis.put(128214, R.drawable.emoji_161);
        singleEmojis.put(128177, R.drawable.emoji_162);
        singleEmojis.put(128185, R.drawable.emoji_163);
        singleEmojis.put(128225, R.drawable.emoji_164);
        singleEmojis.put(128170, R.drawable.emoji_165);
        singleEmojis.put(127974, R.drawable.emoji_166);
        singleEmojis.put(128677, R.drawable.emoji_167);
        singleEmojis.put(127359, R.drawable.emoji_168);
        singleEmojis.put(128655, R.drawable.emoji_169);
        singleEmojis.put(128699, R.drawable.emoji_170);
        singleEmojis.put(128110, R.drawable.emoji_171);
        singleEmojis.put(127971, R.drawable.emoji_172);
        singleEmojis.put(127975, R.drawable.emoji_173);
        singleEmojis.put(127973, R.drawable.emoji_174);
        singleEmojis.put(127978, R.drawable.emoji_175);
        singleEmojis.put(127979, R.drawable.emoji_176);
        singleEmojis.put(127976, R.drawable.emoji_177);
        singleEmojis.put(128643, R.drawable.emoji_178);
        singleEmojis.put(128661, R.drawable.emoji_179);
        singleEmojis.put(128694, R.drawable.emoji_180);
        singleEmojis.put(128674, R.drawable.emoji_181);
        singleEmojis.put(127489, R.drawable.emoji_182);
        singleEmojis.put(128159, R.drawable.emoji_183);
        singleEmojis.put(10036, R.drawable.emoji_184);
        singleEmojis.put(10035, R.drawable.emoji_185);
        singleEmojis.put(128286, R.drawable.emoji_186);
        singleEmojis.put(128685, R.drawable.emoji_187);
        singleEmojis.put(128304, R.drawable.emoji_188);
        singleEmojis.put(9855, R.drawable.emoji_189);
        singleEmojis.put(128246, R.drawable.emoji_190);
        singleEmojis.put(9829, R.drawable.emoji_191);
        singleEmojis.put(9830, R.drawable.emoji_192);
        singleEmojis.put(9824, R.drawable.emoji_193);
        singleEmojis.put(9827, R.drawable.emoji_194);
        singleEmojis.put(10175, R.drawable.emoji_196);
        singleEmojis.put(127381, R.drawable.emoji_197);
        singleEmojis.put(127385, R.drawable.emoji_198);
        singleEmojis.put(127378, R.drawable.emoji_199);
        singleEmojis.put(127542, R.drawable.emoji_200);
        singleEmojis.put(127514, R.drawable.emoji_201);
        singleEmojis.put(127543, R.drawable.emoji_202);
        singleEmojis.put(127544, R.drawable.emoji_203);
        singleEmojis.put(128308, R.drawable.emoji_204);
        singleEmojis.put(9898, R.drawable.emoji_205);
        singleEmojis.put(128309, R.drawable.emoji_206);
        singleEmojis.put(127568, R.drawable.emoji_217);
        singleEmojis.put(127545, R.drawable.emoji_218);
        singleEmojis.put(127490, R.drawable.emoji_219);
        singleEmojis.put(127380, R.drawable.emoji_220);
        singleEmojis.put(127541, R.drawable.emoji_221);
        singleEmojis.put(127539, R.drawable.emoji_222);
        singleEmojis.put(127535, R.drawable.emoji_223);
        singleEmojis.put(127546, R.drawable.emoji_224);
        singleEmojis.put(128070, R.drawable.emoji_225);
        singleEmojis.put(128071, R.drawable.emoji_226);
        singleEmojis.put(128072, R.drawable.emoji_227);
        singleEmojis.put(128073, R.drawable.emoji_228);
        singleEmojis.put(11014, R.drawable.emoji_229);
        singleEmojis.put(11015, R.drawable.emoji_230);
        singleEmojis.put(10145, R.drawable.emoji_231);
        singleEmojis.put(11013, R.drawable.emoji_232);
        singleEmojis.put(8599, R.drawable.emoji_233);
        singleEmojis.put(8598, R.drawable.emoji_234);
        singleEmojis.put(8600, R.drawable.emoji_235);
        singleEmojis.put(8601, R.drawable.emoji_236);
        singleEmojis.put(9654, R.drawable.emoji_237);
        singleEmojis.put(9664, R.drawable.emoji_238);
        singleEmojis.put(9193, R.drawable.emoji_239);
        singleEmojis.put(9194, R.drawable.emoji_240);
        singleEmojis.put(128303, R.drawable.emoji_241);
        singleEmojis.put(9800, R.drawable.emoji_242);
        singleEmojis.put(9801, R.drawable.emoji_243);
        singleEmojis.put(9802, R.drawable.emoji_244);
        singleEmojis.put(9803, R.drawable.emoji_245);
        singleEmojis.put(9804, R.drawable.emoji_246);
        singleEmojis.put(9805, R.drawable.emoji_247);
        singleEmojis.put(9806, R.drawable.emoji_248);
        singleEmojis.put(9807, R.drawable.emoji_249);
        singleEmojis.put(9808, R.drawable.emoji_250);
        singleEmojis.put(9809, R.drawable.emoji_251);
        singleEmojis.put(9810, R.drawable.emoji_252);
        singleEmojis.put(9811, R.drawable.emoji_253);
        singleEmojis.put(9934, R.drawable.emoji_254);
        singleEmojis.put(128285, R.drawable.emoji_255);
        singleEmojis.put(127383, R.drawable.emoji_256);
        singleEmojis.put(169, R.drawable.emoji_257);
        singleEmojis.put(174, R.drawable.emoji_258);
        singleEmojis.put(128243, R.drawable.emoji_259);
        singleEmojis.put(128244, R.drawable.emoji_260);
        singleEmojis.put(9888, R.drawable.emoji_261);
        singleEmojis.put(128129, R.drawable.emoji_262);
        singleEmojis.put(128221, R.drawable.emoji_263);
        singleEmojis.put(128084, R.drawable.emoji_264);
        singleEmojis.put(127802, R.drawable.emoji_265);
        singleEmojis.put(127799, R.drawable.emoji_266);
        singleEmojis.put(127803, R.drawable.emoji_267);
        singleEmojis.put(128144, R.drawable.emoji_268);
        singleEmojis.put(127796, R.drawable.emoji_269);
        singleEmojis.put(127797, R.drawable.emoji_270);
        singleEmojis.put(128702, R.drawable.emoji_271);
        singleEmojis.put(127911, R.drawable.emoji_272);
        singleEmojis.put(127862, R.drawable.emoji_273);
        singleEmojis.put(127867, R.drawable.emoji_274);
        singleEmojis.put(128230, R.drawable.emoji_275);
        singleEmojis.put(128684, R.drawable.emoji_276);
        singleEmojis.put(128138, R.drawable.emoji_277);
        singleEmojis.put(127880, R.drawable.emoji_278);
        singleEmojis.put(128163, R.drawable.emoji_279);
        singleEmojis.put(127881, R.drawable.emoji_280);
        singleEmojis.put(9986, R.drawable.emoji_281);
        singleEmojis.put(127872, R.drawable.emoji_282);
        singleEmojis.put(12953, R.drawable.emoji_283);
        singleEmojis.put(128189, R.drawable.emoji_284);
        singleEmojis.put(128227, R.drawable.emoji_285);
        singleEmojis.put(128082, R.drawable.emoji_286);
        singleEmojis.put(128087, R.drawable.emoji_287);
        singleEmojis.put(128097, R.drawable.emoji_288);
        singleEmojis.put(128098, R.drawable.emoji_289);
        singleEmojis.put(128132, R.drawable.emoji_290);
        singleEmojis.put(128133, R.drawable.emoji_291);
        singleEmojis.put(128134, R.drawable.emoji_292);
        singleEmojis.put(128135, R.drawable.emoji_293);
        singleEmojis.put(128136, R.drawable.emoji_294);
        singleEmojis.put(128088, R.drawable.emoji_295);
        singleEmojis.put(128089, R.drawable.emoji_296);
        singleEmojis.put(128092, R.drawable.emoji_297);
        singleEmojis.put(127916, R.drawable.emoji_298);
        singleEmojis.put(128276, R.drawable.emoji_299);
        singleEmojis.put(127926, R.drawable.emoji_300);
        singleEmojis.put(128147, R.drawable.emoji_301);
        singleEmojis.put(128151, R.drawable.emoji_302);
        singleEmojis.put(128152, R.drawable.emoji_303);
        singleEmojis.put(128153, R.drawable.emoji_304);
        singleEmojis.put(128154, R.drawable.emoji_305);
        singleEmojis.put(128155, R.drawable.emoji_306);
        singleEmojis.put(128156, R.drawable.emoji_307);
        singleEmojis.put(10024, R.drawable.emoji_308);
        singleEmojis.put(11088, R.drawable.emoji_309);
        singleEmojis.put(128168, R.drawable.emoji_310);
        singleEmojis.put(128166, R.drawable.emoji_311);
        singleEmojis.put(11093, R.drawable.emoji_312);
        singleEmojis.put(10060, R.drawable.emoji_313);
        singleEmojis.put(128162, R.drawable.emoji_314);
        singleEmojis.put(127775, R.drawable.emoji_315);
        singleEmojis.put(10068, R.drawable.emoji_316);
        singleEmojis.put(10069, R.drawable.emoji_317);
        singleEmojis.put(127861, R.drawable.emoji_318);
        singleEmojis.put(127838, R.drawable.emoji_319);
        singleEmojis.put(127846, R.drawable.emoji_320);
        singleEmojis.put(127839, R.drawable.emoji_321);
        singleEmojis.put(127841, R.drawable.emoji_322);
        singleEmojis.put(127832, R.drawable.emoji_323);
        singleEmojis.put(127834, R.drawable.emoji_324);
        singleEmojis.put(127837, R.drawable.emoji_325);
        singleEmojis.put(127836, R.drawable.emoji_326);
        singleEmojis.put(127835, R.drawable.emoji_327);
        singleEmojis.put(127833, R.drawable.emoji_328);
        singleEmojis.put(127842, R.drawable.emoji_329);
        singleEmojis.put(127843, R.drawable.emoji_330);
        singleEmojis.put(127822, R.drawable.emoji_331);
        singleEmojis.put(127818, R.drawable.emoji_332);
        singleEmojis.put(127827, R.drawable.emoji_333);
        singleEmojis.put(127817, R.drawable.emoji_334);
        singleEmojis.put(127813, R.drawable.emoji_335);
        singleEmojis.put(127814, R.drawable.emoji_336);
        singleEmojis.put(127874, R.drawable.emoji_337);
        singleEmojis.put(127857, R.drawable.emoji_338);
        singleEmojis.put(127858, R.drawable.emoji_339);
        singleEmojis.put(128549, R.drawable.emoji_340);
        singleEmojis.put(128527, R.drawable.emoji_341);
        singleEmojis.put(128532, R.drawable.emoji_342);
        singleEmojis.put(128513, R.drawable.emoji_343);
        singleEmojis.put(128521, R.drawable.emoji_344);
        singleEmojis.put(128547, R.drawable.emoji_345);
        singleEmojis.put(128534, R.drawable.emoji_346);
        singleEmojis.put(128554, R.drawable.emoji_347);
        singleEmojis.put(128541, R.drawable.emoji_348);
        singleEmojis.put(128524, R.drawable.emoji_349);
        singleEmojis.put(128552, R.drawable.emoji_350);
        singleEmojis.put(128567, R.drawable.emoji_351);
        singleEmojis.put(128563, R.drawable.emoji_352);
        singleEmojis.put(128530, R.drawable.emoji_353);
        singleEmojis.put(128560, R.drawable.emoji_354);
        singleEmojis.put(128562, R.drawable.emoji_355);
        singleEmojis.put(128557, R.drawable.emoji_356);
        singleEmojis.put(128514, R.drawable.emoji_357);
        singleEmojis.put(128546, R.drawable.emoji_358);
        singleEmojis.put(9786, R.drawable.emoji_359);
        singleEmojis.put(128516, R.drawable.emoji_360);
        singleEmojis.put(128545, R.drawable.emoji_361);
        singleEmojis.put(128538, R.drawable.emoji_362);
        singleEmojis.put(128536, R.drawable.emoji_363);
        singleEmojis.put(128064, R.drawable.emoji_364);
        singleEmojis.put(128067, R.drawable.emoji_365);
        singleEmojis.put(128066, R.drawable.emoji_366);
        singleEmojis.put(128139, R.drawable.emoji_367);
        singleEmojis.put(128591, R.drawable.emoji_368);
        singleEmojis.put(128075, R.drawable.emoji_369);
        singleEmojis.put(128079, R.drawable.emoji_370);
        singleEmojis.put(128076, R.drawable.emoji_371);
        singleEmojis.put(128078, R.drawable.emoji_372);
        singleEmojis.put(128080, R.drawable.emoji_373);
        singleEmojis.put(128581, R.drawable.emoji_374);
        singleEmojis.put(128582, R.drawable.emoji_375);
        singleEmojis.put(128145, R.drawable.emoji_376);
        singleEmojis.put(128583, R.drawable.emoji_377);
        singleEmojis.put(128588, R.drawable.emoji_378);
        singleEmojis.put(128107, R.drawable.emoji_379);
        singleEmojis.put(128111, R.drawable.emoji_380);
        singleEmojis.put(127936, R.drawable.emoji_381);
        singleEmojis.put(127944, R.drawable.emoji_382);
        singleEmojis.put(127921, R.drawable.emoji_383);
        singleEmojis.put(127946, R.drawable.emoji_384);
        singleEmojis.put(128665, R.drawable.emoji_385);
        singleEmojis.put(128666, R.drawable.emoji_386);
        singleEmojis.put(128658, R.drawable.emoji_387);
        singleEmojis.put(128657, R.drawable.emoji_388);
        singleEmojis.put(128659, R.drawable.emoji_389);
        singleEmojis.put(127906, R.drawable.emoji_390);
        singleEmojis.put(128647, R.drawable.emoji_391);
        singleEmojis.put(128644, R.drawable.emoji_392);
        singleEmojis.put(127885, R.drawable.emoji_393);
        singleEmojis.put(128157, R.drawable.emoji_394);
        singleEmojis.put(127886, R.drawable.emoji_395);
        singleEmojis.put(127891, R.drawable.emoji_396);
        singleEmojis.put(127890, R.drawable.emoji_397);
        singleEmojis.put(127887, R.drawable.emoji_398);
        singleEmojis.put(127746, R.drawable.emoji_399);
        singleEmojis.put(128146, R.drawable.emoji_400);
        singleEmojis.put(127754, R.drawable.emoji_401);
        singleEmojis.put(127847, R.drawable.emoji_402);
        singleEmojis.put(127879, R.drawable.emoji_403);
        singleEmojis.put(128026, R.drawable.emoji_404);
        singleEmojis.put(127888, R.drawable.emoji_405);
        singleEmojis.put(127744, R.drawable.emoji_406);
        singleEmojis.put(127806, R.drawable.emoji_407);
        singleEmojis.put(127875, R.drawable.emoji_408);
        singleEmojis.put(127889, R.drawable.emoji_409);
        singleEmojis.put(127811, R.drawable.emoji_410);
        singleEmojis.put(127877, R.drawable.emoji_411);
        singleEmojis.put(127749, R.drawable.emoji_412);
        singleEmojis.put(127751, R.drawable.emoji_413);
        singleEmojis.put(127747, R.drawable.emoji_414);
        singleEmojis.put(127752, R.drawable.emoji_415);
        singleEmojis.put(127977, R.drawable.emoji_416);
        singleEmojis.put(127912, R.drawable.emoji_417);
        singleEmojis.put(127913, R.drawable.emoji_418);
        singleEmojis.put(127980, R.drawable.emoji_419);
        singleEmojis.put(127983, R.drawable.emoji_420);
        singleEmojis.put(127984, R.drawable.emoji_421);
        singleEmojis.put(127910, R.drawable.emoji_422);
        singleEmojis.put(127981, R.drawable.emoji_423);
        singleEmojis.put(128508, R.drawable.emoji_424);
        singleEmojis.put(128113, R.drawable.emoji_436);
        singleEmojis.put(128114, R.drawable.emoji_437);
        singleEmojis.put(128115, R.drawable.emoji_438);
        singleEmojis.put(128118, R.drawable.emoji_439);
        singleEmojis.put(128117, R.drawable.emoji_440);
        singleEmojis.put(128116, R.drawable.emoji_441);
        singleEmojis.put(128119, R.drawable.emoji_442);
        singleEmojis.put(128120, R.drawable.emoji_443);
        singleEmojis.put(128509, R.drawable.emoji_444);
        singleEmojis.put(128130, R.drawable.emoji_445);
        singleEmojis.put(128131, R.drawable.emoji_446);
        singleEmojis.put(128044, R.drawable.emoji_447);
        singleEmojis.put(128038, R.drawable.emoji_448);
        singleEmojis.put(128032, R.drawable.emoji_449);
        singleEmojis.put(128036, R.drawable.emoji_450);
        singleEmojis.put(128057, R.drawable.emoji_451);
        singleEmojis.put(128027, R.drawable.emoji_452);
        singleEmojis.put(128024, R.drawable.emoji_453);
        singleEmojis.put(128040, R.drawable.emoji_454);
        singleEmojis.put(128018, R.drawable.emoji_455);
        singleEmojis.put(128017, R.drawable.emoji_456);
        singleEmojis.put(128058, R.drawable.emoji_457);
        singleEmojis.put(128046, R.drawable.emoji_458);
        singleEmojis.put(128048, R.drawable.emoji_459);
        singleEmojis.put(128013, R.drawable.emoji_460);
        singleEmojis.put(128020, R.drawable.emoji_461);
        singleEmojis.put(128023, R.drawable.emoji_462);
        singleEmojis.put(128043, R.drawable.emoji_463);
        singleEmojis.put(128056, R.drawable.emoji_464);
        singleEmojis.put(127344, R.drawable.emoji_465);
        singleEmojis.put(127345, R.drawable.emoji_466);
        singleEmojis.put(127374, R.drawable.emoji_467);
        singleEmojis.put(127358, R.drawable.emoji_468);
        singleEmojis.put(128099, R.drawable.emoji_469);
        singleEmojis.put(8482, R.drawable.emoji_470);
    }

    /**
     * Convert text to a span with emoji images
     * @param full text to convert
     * @return emoji string span, or null for null or empty text
     */
    public static SpannableString toEmojiSpannable(String full){
        // Gives null instead of an empty span, so callers must check for null before using the
        // result.
        if(full == null || full.length() == 0)
            return null;
        // Read once before the loop. setSpan only adds markup, so the length of the copy stays the
        // same while spans are attached.
        int fullLen = full.length();
        // A new object on every call. The String is left untouched and the spans go onto this copy
        // as matches are found.
        SpannableString emojiSpannable = new SpannableString(full);
        // p normally advances one char per turn. A match moves p further inside the body, so the
        // chars it covered are never examined again.
        for(int p = 0; p < fullLen; p++) {
            char ch = full.charAt(p);
            // Every pair check needs a following char. The final char of the text only reaches the
            // single-char check in the else branch.
            if(p + 1 < fullLen) {
                char next = full.charAt(p + 1);
                //check keycap, skip both chars if handled
                if(applyKeycapSpan(ch, next, emojiSpannable, p)) {
                    // Together with the loop's own p++, this moves the scan past the keycap mark.
                    p += 1;
                    continue;
                }

                //single emoji or part of flag uniform
                //we can always get code point by two chars
                if (!Character.isHighSurrogate(ch) || !Character.isLowSurrogate(next)) {
                    //single emojis
                    applySingleSpan(ch, emojiSpannable, p, 1);
                    // Only ch is consumed here. next becomes ch on the following turn, so a plain
                    // char just before a surrogate pair does not hide that pair.
                    continue;
                }

                // For example, 0xD83D and 0xDC66 combine to 0x1F466 (128102), which is a key in
                // singleEmojis.
                int cp = Character.toCodePoint(ch, next);
                //get 2 more to check if is flag
                if(p + 3 < fullLen) {
                    char ch1 = full.charAt(p+2);
                    char next1 = full.charAt(p+3);
                    int cp1;
                    // Because of &&, cp1 is computed and applyFlagSpan is called only when the
                    // following two chars form a well-formed surrogate pair.
                    if(Character.isHighSurrogate(ch1) && Character.isLowSurrogate(next1)
                            && applyFlagSpan(cp, cp1 = Character.toCodePoint(ch1, next1),
                                    emojiSpannable, p)) {
                        // The flag covers p to p+3. With the loop's p++, scanning resumes at p+4.
                        p += 3;
                        continue;
                    }
                }
                // Reached when there is no room for a flag, when the next two chars are not a
                // pair, or when the two code points are not a listed flag. The first pair is then
                // tried alone as a 2-char emoji.
                applySingleSpan(cp, emojiSpannable, p, 2);
                // Skips the low surrogate so it is not read as a separate ch on the next turn.
                p += 1;
            }
            else {
                //single emoji
                applySingleSpan(ch, emojiSpannable, p, 1);
            }
        }
        // Holds every span that was added. If nothing matched it is still returned, with no spans.
        return emojiSpannable;
    }

    /**
     * Builds the UTF-16 form of one code point. For 128102: subtract 0x10000 to get 0xF466. Its
     * upper 10 bits, 0x3D, give the high surrogate 0xD83D, and its lower 10 bits, 0x66, give the
     * low surrogate 0xDC66.
     */
    public static String codePointToString(int codepoint)
    {
        // Holds one char for a BMP code point, or two chars for a code point above 0xFFFF.
        final StringBuilder str = new StringBuilder();
        // Values above 0xFFFF need a surrogate pair. Anything at or below 0xFFFF is emitted as a
        // single char equal to the value.
        if (codepoint > 0xFFFF)
        {
            // Removing the 0x10000 offset leaves a 20-bit value, which is split into two 10-bit
            // halves.
            codepoint -= 0x10000;
            // Shifting by 10 keeps the upper half, which fills the low bits of 0xD800.
            str.append((char) (0xD800 | (codepoint >> 10)));
            // Masking with 0x3FF keeps the lower half, which fills the low bits of 0xDC00.
            str.append((char) (0xDC00 | (codepoint & 0x3FF)));
        }
        else
        {
            str.append((char) codepoint);
        }

        return str.toString();
    }

    //can handle single emojis
    private static void applySingleSpan(int codePoint, Spannable spannable, int start, int width)
    {
        // Code points with no entry are ignored. This lets the scan loops call this method for
        // every char or pair without checking the table first.
        if(singleEmojis.containsKey(codePoint))
        {
            // The image is looked up through the application's resources using the resource id
            // stored for this code point.
            Drawable d = YouquApplication.getInstance().getResources().getDrawable(singleEmojis.get(codePoint));
            // Scales to 70% of the intrinsic size, with the result truncated to an int. For
            // example, a 64x64 drawable gets bounds 0, 0, 44, 44.
            d.setBounds(0, 0, (int)(d.getIntrinsicWidth()*.7f), (int)(d.getIntrinsicHeight()*.7f));
            // ALIGN_BOTTOM lines the image up with the bottom of the line instead of the text
            // baseline.
            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
            // width is 1 for a single char and 2 for a surrogate pair, so the image replaces
            // exactly those chars. EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the
            // range from joining the span.
            spannable.setSpan(span, start, start + width, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Replace code points or keycaps with emoji spans
     * @param target text to decorate in place
     */
    public static void applyEmojis(Editable target) {
        // A null or empty target returns immediately with nothing changed.
        if(target == null || target.length() == 0)
            return;
        // Cached once. Adding spans leaves the chars, and so the length, of target as they are.
        int fullLen = target.length();
        // Follows the same scan as toEmojiSpannable, but the spans are set on target itself. Spans
        // already on target are not removed.
        for(int p = 0; p < fullLen; p++) {
            // Reads from the live Editable, so the spans added earlier in this loop do not affect
            // the chars seen here.
            char ch = target.charAt(p);
            if(p + 1 < fullLen) {
                // Read only when it exists, because p + 1 was just checked against the length.
                char next = target.charAt(p + 1);
                //check keycap, skip both chars if handled
                if(applyKeycapSpan(ch, next, target, p)) {
                    //must exclude 2nd char so it not be treated as new key cap next
                    p += 1;
                    // Continues the scan after the keycap's second char.
                    continue;
                }

                //single emoji or part of flag uniform
                //we can always get code point by two chars
                if (!Character.isHighSurrogate(ch) || !Character.isLowSurrogate(next)) {
                    //single emojis
                    applySingleSpan(ch, target, p, 1);
                    // Only ch is consumed, and next is tested as the start of something on the
                    // following turn.
                    continue;
                }

                // Decoded only after both halves were confirmed as a high and a low surrogate, in
                // that order.
                int cp = Character.toCodePoint(ch, next);
                //get 2 more to check if is flag
                if(p + 3 < fullLen) {
                    // These two chars are read only if they fit in the text, as checked just
                    // above.
                    char ch1 = target.charAt(p+2);
                    char next1 = target.charAt(p+3);
                    int cp1;
                    // If the second pair is not well formed, or its code points are not a listed
                    // flag, control falls through to the single-emoji check below.
                    if(Character.isHighSurrogate(ch1) && Character.isLowSurrogate(next1)
                            && applyFlagSpan(cp, cp1 = Character.toCodePoint(ch1, next1),
                                    target, p)) {
                        // Moves the scan past all four chars of the flag.
                        p += 3;
                        continue;
                    }
                }

                // The first pair is tried alone with width 2. If it is not in singleEmojis, no
                // span is set.
                applySingleSpan(cp, target, p, 2);
                // Steps over the low surrogate whether or not a span was set.
                p += 1;
            }
            else {
                //single emoji
                applySingleSpan(ch, target, p, 1);
            }
        }
    }

    //Apply keycap if matches
    //returns true if applied
    private static boolean applyKeycapSpan(int first, int second, Spannable spannable, int start) {
        // Exits early because only a pair whose second char is the mark can be a keycap. A
        // surrogate pair never passes this test.
        if(second != KEYCAP_MARK)
            return false;
        else {
            // The shift and OR are done in int and then widened to long. For a base of 0x31 this
            // gives 0x31020E3, which matches the table key.
            long target = first << 20 | second;
            if(keycapEmojis.containsKey(target)) {
                // Loaded and scaled the same way as in applySingleSpan, so keycap images are the
                // same size as other emoji.
                Drawable d = YouquApplication.getInstance().getResources().getDrawable(keycapEmojis.get(target));
                d.setBounds(0, 0, (int)(d.getIntrinsicWidth()*.7f), (int)(d.getIntrinsicHeight()*.7f));
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                // The span covers both the base char and the mark.
                spannable.setSpan(span, start, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Returning true tells the caller to skip the mark.
                return true;
            }
            // A mark after a base char that is not in keycapEmojis gets no span here. The caller
            // then tries the base char as a single emoji.
            return false;
        }
    }

    //returns last emoji character count
    public static int lastEmojiLength(String content)
    {
        // Returns how many chars at the end of content form one known emoji: 4 for a flag, 2 for a
        // keycap or a surrogate pair in singleEmojis, 1 for a single char, and 0 for none or for
        // null or empty. Only the tail is looked at. The longest form is tried first, so a
        // trailing flag is not reported as its last 2 chars.
        if(content == null || content.length() == 0)
            return 0;
        // Set to the content length inside the first if, and used by all the checks that follow.
        int last;
        //get 4 character code point to check flag
        if((last = content.length()) >= 4)
        {
            // These four reads are the tail of the string, split into two candidate surrogate
            // pairs.
            char ch = content.charAt(last - 4);
            char next = content.charAt(last - 3);
            char ch1 = content.charAt(last - 2);
            char next1 = content.charAt(last - 1);
            if (Character.isHighSurrogate(ch) && Character.isLowSurrogate(next)
                    && Character.isHighSurrogate(ch1) && Character.isLowSurrogate(next1))
            {
                // Declared as long so that the shift below keeps bits above bit 31.
                long one = Character.toCodePoint(ch, next);
                long two = Character.toCodePoint(ch1, next1);
                //valid flags region indicators
                if(one >= 127464 && one <= 127482 && flagEmojis.containsKey((one << 20) | two))
                    return 4;
            }
        }
        // Also reached when the last four chars are not a flag. A trailing keycap or a
        // supplementary emoji then counts as 2.
        if(last >= 2)
        {
            // The last two chars, read as either a keycap pair or a surrogate pair.
            char ch = content.charAt(last - 2);
            char next = content.charAt(last - 1);
            //check keycap
            if(next == KEYCAP_MARK && keycapEmojis.containsKey((long)(ch << 20 | next)))
                return 2;
            //leading with a high surrogate
            if(Character.isHighSurrogate(ch) && Character.isLowSurrogate(next))
            {
                // Decoded only after the halves were confirmed, so the tail is a real
                // supplementary code point.
                int cp = Character.toCodePoint(ch, next);
                if(singleEmojis.containsKey(cp))
                    return 2;
            }
        }
        //check single emoji
        char last1 = content.charAt(last - 1);
        // Also the only check for a 1-char string. A lone trailing low surrogate matches no key,
        // so it gives 0.
        if(singleEmojis.containsKey((int) last1))
            return 1;

        // The tail is not a known emoji in any of the three tables.
        return 0;
    }

    /**
     * Packs both code points in the same format as the flagEmojis keys. It sets a 4-char span when
     * the key is found and returns whether it did, so the scan loops know when to skip ahead. The
     * first code point must lie between 127464 and 127482 inclusive before the table is consulted.
     */
    private static boolean applyFlagSpan(int ch1, int ch2, Spannable spannable, int start)
    {
        //valid flags region indicators
        if(ch1 >= 127464 && ch1 <= 127482)
        {
            // The cast comes before the shift so the high bits survive: 0x1F1EF << 20 is
            // 0x1F1EF00000.
            long target = ((long)ch1 << 20) | ch2;
            if(flagEmojis.containsKey(target))
            {
                // Same loading, 70% scaling and bottom alignment as the other apply methods.
                Drawable d = YouquApplication.getInstance().getResources().getDrawable(flagEmojis.get(target));
                d.setBounds(0, 0, (int)(d.getIntrinsicWidth()*.7f), (int)(d.getIntrinsicHeight()*.7f));
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                // Four chars, which is two surrogate pairs.
                spannable.setSpan(span, start, start + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return true;
            }
        }

        // Either the first code point is outside the range or the pair is not listed. The caller
        // then falls back to a single-emoji check on the first pair.
        return false;
    }
}
