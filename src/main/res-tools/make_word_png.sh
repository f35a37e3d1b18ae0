#!/bin/sh
# Writes the word placeholders of src/main/res/drawable: one word on a transparent ground, one PNG per name.
#
# Usage: make_word_png.sh NAME="Word"[@RRGGBB] ...   (run from src/main/res/drawable)
# Debian's ImageMagick 6 (/usr/bin/convert) and DejaVu Sans (fonts-dejavu-core); the word is 16 px high
# (mdpi), in dark blue #0D47A1 unless a colour is given, with 8 x 6 px of transparent margin.
set -e
for arg in "$@"; do
    name=${arg%%=*}
    spec=${arg#*=}
    word=${spec%@*}
    colour=0D47A1
    case $spec in *@*) colour=${spec##*@} ;; esac
    /usr/bin/convert -background none -fill "#$colour" -font /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf \
        -pointsize 16 label:"$word" -bordercolor none -border 8x6 -strip PNG32:"$name.png"
done
