#!/usr/bin/env python3
"""Writes the placeholder art of src/main/res/drawable: one solid-colour PNG per name.

Usage: make_png.py NAME=RRGGBB[AA][@WxH] ...   (run from src/main/res/drawable)
Plain zlib + struct, no drawing library; default size 16x16.
"""
import struct
import sys
import zlib


def png(width, height, rgba):
    def chunk(kind, data):
        body = kind + data
        return struct.pack('>I', len(data)) + body + struct.pack('>I', zlib.crc32(body) & 0xffffffff)
    row = b'\x00' + bytes(rgba) * width
    raw = row * height
    return (b'\x89PNG\r\n\x1a\n'
            + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9))
            + chunk(b'IEND', b''))


def main(args):
    for arg in args:
        name, spec = arg.split('=')
        size = '16x16'
        if '@' in spec:
            spec, size = spec.split('@')
        w, h = (int(x) for x in size.split('x'))
        rgba = [int(spec[i:i + 2], 16) for i in range(0, len(spec), 2)]
        if len(rgba) == 3:
            rgba.append(255)
        with open(name + '.png', 'wb') as f:
            f.write(png(w, h, rgba))


if __name__ == '__main__':
    main(sys.argv[1:])
