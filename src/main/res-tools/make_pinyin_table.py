#!/usr/bin/env python3
"""Derives src/main/resources/com/melmelia/sgl/utils/pinyin.txt (the table PinyinUtil loads beside
itself, one "[syllable]chars" line per syllable) from pinyin4j 2.5.1's
pinyindb/unicode_to_hanyu_pinyin.txt (Maven Central com.belerweb:pinyin4j:2.5.1).
Each BMP char takes its first reading, tone digit dropped, "u:" written as "v".
usage: make-pinyin-table.py <pinyin4j jar> <out file>"""
import re, sys, zipfile, collections
jar, out = sys.argv[1], sys.argv[2]
text = zipfile.ZipFile(jar).read('pinyindb/unicode_to_hanyu_pinyin.txt').decode('utf-8')
table = collections.OrderedDict()
for line in text.splitlines():
    m = re.match(r'^([0-9A-Fa-f]+)\s+\(([^)]*)\)', line)
    if not m:
        continue
    code = int(m.group(1), 16)
    first = m.group(2).split(',')[0].strip()
    syllable = re.sub(r'[0-9]', '', first).replace('u:', 'v').lower()
    if code > 0xFFFF or not syllable or syllable == 'none' or not re.fullmatch(r'[a-z]+', syllable):
        continue
    table.setdefault(syllable, []).append(chr(code))
with open(out, 'w', encoding='utf-8', newline='\n') as f:
    for syllable in sorted(table):
        f.write('[%s]%s\n' % (syllable, ''.join(table[syllable])))
