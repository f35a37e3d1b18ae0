/*
 * Builds search keyword variants from a query. PinyinUtil splits the query into pieces, and each
 * piece is kept both as typed and as lowercase pinyin. Each list is then expanded into
 * concatenations that mix whole pieces with their first letters. Variants of the typed pieces come
 * first, followed by the pinyin variants.
 */
package com.melmelia.sgl.utils;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

public final class SearchKeywordUtils {
	public static List<String> splitKeywords(String condition) {
		// Null or empty input yields an empty mutable list.
		if (null == condition || 0 == condition.length()) {
			return new ArrayList<String>();
		}

		PinyinSplitResult psr = PinyinUtil.splitWithPinyin(condition);

		List<String> word_keywords = new ArrayList<String>();
		List<String> pinyin_keywords = new ArrayList<String>();

		for (int i = 0; i < psr.pieces.length; i++) {
			// Empty pieces are dropped, which also guarantees that charAt(0) in
			// buildKeywordVariants finds a character.
			if (!Strings.isNullOrEmpty(psr.pieces[i])) {
				word_keywords.add(psr.pieces[i]);

				String pinyin = PinyinUtil.toPinyinLower(psr.pieces[i]);
				if (!Strings.isNullOrEmpty(pinyin))
					pinyin_keywords.add(pinyin);
			}
		}

		List<String> keywords = buildKeywordVariants(word_keywords,
				psr.containsPinyin);
		keywords.addAll(buildKeywordVariants(pinyin_keywords, psr.containsPinyin));

		return keywords;
	}

	/**
	 * Example: [ab, cd, ef] gives abcdef, ace, then the rotations acdef and acef, where rotation k
	 * uses initials for the first k pieces. When the flag is false it also adds abef, ae, aef,
	 * efab and eab. A single keyword gives only itself and its initial, so the two entries match
	 * for a one-character keyword.
	 */
	private static List<String> buildKeywordVariants(List<String> keywords,
			boolean first_is_pinyin) {

		List<String> variants = new ArrayList<String>();

		if (keywords.isEmpty())
			return variants;

		StringBuffer sb = new StringBuffer();
		StringBuffer pinyin = new StringBuffer();
		StringBuffer[] rotations = new StringBuffer[keywords.size() - 1];

		for (int i = 0; i < keywords.size(); i++) {
			sb.append(keywords.get(i));
			pinyin.append(keywords.get(i).charAt(0));

			for (int k = 1; k < keywords.size(); k++) {
				if (rotations[k - 1] == null)
					rotations[k - 1] = new StringBuffer();

				if (k > i)
					rotations[k - 1].append(keywords.get(i).charAt(0));
				else
					rotations[k - 1].append(keywords.get(i));
			}
		}

		variants.add(sb.toString());
		variants.add(pinyin.toString());

		for (StringBuffer this_rotation : rotations)
			variants.add(this_rotation.toString());

		// Two pieces [ab, cd] give abcd, ac and acd, plus cdab and cab from this branch.
		if (!first_is_pinyin && keywords.size() == 2) {
			variants.add(keywords.get(1) + keywords.get(0));
			variants.add(keywords.get(1).substring(0, 1) + keywords.get(0));
		}

		if (!first_is_pinyin && 3 <= keywords.size()) {
			int last_index = keywords.size() - 1;
			variants.add(keywords.get(0) + keywords.get(last_index));
			variants.add(keywords.get(0).substring(0, 1)
					+ keywords.get(last_index).charAt(0));
			variants.add(keywords.get(0).substring(0, 1)
					+ keywords.get(last_index));
			variants.add(keywords.get(last_index) + keywords.get(0));
			variants.add(keywords.get(last_index).substring(0, 1)
					+ keywords.get(0));
		}

		return variants;

	}
}
