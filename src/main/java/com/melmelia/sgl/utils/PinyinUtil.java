/*
 * Maps Chinese characters to pinyin through a 65,536-slot table indexed by char, filled once when
 * the class loads. toPinyinLower turns text into one lowercase pinyin string. splitWithPinyin cuts
 * text into pieces where every mapped character becomes its own pinyin piece.
 */
package com.melmelia.sgl.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PinyinUtil {

	/**
	 * 拼音表
	 */
	private static String[] pinyinTable = new String[0x010000];

	/**
	 * 加载资源文件
	 */
	static {
		// 读取拼音表
		InputStream in = null;
		BufferedReader reader = null;
		// The resource is read as UTF-8 from the class's own package. Any failure, including a
		// missing file, is swallowed and leaves slots null, which later calls treat as unmapped.
		try {
			in = PinyinUtil.class.getResourceAsStream("pinyin.txt");
			reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));

			String line = null;
			while ((line = reader.readLine()) != null) {

				StringBuilder emailbuilder = new StringBuilder();

				// 解析文件：']'之前为拼音，之后的每个字符对应该拼音
				boolean flag = false;// 控制位
				// Each line reads like "[xy]AB". Characters before ']' other than '[' form the
				// pinyin, and each character after it maps to that pinyin, so A and B both map to
				// "xy". Later lines overwrite earlier mappings.
				for (char c : line.toCharArray()) {

					if (c == '[') {
						continue;
					}

					if (c == ']') {
						flag = true;
						continue;
					}

					// 接收拼音
					if (flag == false) {
						emailbuilder.append(c);
						continue;
					}else if(flag == true){
						// 接受char
						pinyinTable[c] = emailbuilder.toString();
					}
				}
			}

		} catch (Exception e) {

		} finally {
			// 关闭IO
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 将文本转换为小写拼音，ascii字符原样保留，无法转换的字符及空文本返回"#"
	 */
	public final static String toPinyinLower(String text) {

		if (text == null || text.length() == 0) {
			return "#";
		}

		StringBuilder builder = new StringBuilder();
		for (char c : text.toCharArray()) {

			// 1.英文加入
			if (c < 128) { // ascii码
				// ASCII passes through and is lowercased with the rest, so "Ab" followed by an
				// unmapped character gives "ab#".
				builder.append(c);
				continue;
			}

			// 2.拼音加入
			String pinyin = pinyinTable[c];
			if (pinyin == null || pinyin.length() == 0) {
				pinyin = "#";
			}
			builder.append(pinyin);
		}

		return builder.toString().toLowerCase();
	}
	
	/**
	 * 对文本进行分词，将拼音切割出来，使拼音单独作为一个词
	 */
	public static PinyinSplitResult splitWithPinyin(String text) {
	    // text must be non-null. Unlike toPinyinLower there is no ASCII shortcut, and an empty
	    // table entry still counts as pinyin. For example, "ab", a mapped character, then "cd"
	    // gives [ab, its pinyin, cd] with containsPinyin true.
	    PinyinSplitResult result = new PinyinSplitResult();
	    ArrayList<String> strings = new ArrayList<String>();
	    StringBuffer tmpString = new StringBuffer();
	    for (int i=0;i<text.length();i++) {  
	        char ch = text.charAt(i);  
	        if (ch == ' ') {
	            // 空格作为分隔符
	            if (tmpString.length() != 0) {
	                strings.add(tmpString.toString());
	                tmpString.setLength(0);
	            }
	            continue;
	        }
	        //1.拼音加入
	        String pinyin = pinyinTable[ch];
	        if (pinyin != null) {
	            if (tmpString.length() != 0) {
	                strings.add(tmpString.toString());
	                tmpString.setLength(0);
	            }
	            strings.add(pinyin);
	            result.containsPinyin = true;
	        } else {
	            tmpString.append(ch);
	        }
	    }
	    if (tmpString.length() != 0) {
	        strings.add(tmpString.toString());
	    }
	    result.pieces = new String[strings.size()];
	    strings.toArray(result.pieces);
	    return result;
	}
}
