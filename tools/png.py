#!/usr/bin/env python3
"""Dev-time: writes a plain placeholder PNG, one solid shape (a filled circle or square) in one colour.
usage: png.py OUT.png SIZE RRGGBB [circle|square]"""
import struct, sys, zlib
out, size, rgb = sys.argv[1], int(sys.argv[2]), bytes.fromhex(sys.argv[3])
shape = sys.argv[4] if len(sys.argv) > 4 else 'square'
rows = b''
for y in range(size):
    row = b'\0'
    for x in range(size):
        r = size / 2
        inside = shape == 'square' or (x + .5 - r) ** 2 + (y + .5 - r) ** 2 <= r * r
        row += rgb + (b'\xff' if inside else b'\0')
    rows += row
def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
open(out, 'wb').write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0))
                      + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))
