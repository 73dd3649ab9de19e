#!/usr/bin/env python3
"""Builds src/main/assets/mps, the SQLite database that EffectDatabase copies and reads.

EffectDatabase.loadEffectFrames runs "SELECT * FROM effect<N>" and decodes column 2 of every
row as an image; a transition renders frames 0..9 and frame 0 is R.drawable.effec_trans, so each
table holds 9 rows. The images are plain placeholder masks (720x1280, the render size): row k
is opaque over the top k/10 of the frame and transparent below.

Usage: python3 tools/make-mps.py [output path]
"""
import os
import sqlite3
import struct
import sys
import zlib

WIDTH, HEIGHT = 720, 1280
TABLES = 18
ROWS = 9


def mask_png(filled_rows):
    """1-bit palette PNG: index 1 (opaque white) on the first filled_rows rows, 0 (clear) below."""
    stride = (WIDTH + 7) // 8
    on = b'\x00' + b'\xff' * stride
    off = b'\x00' + b'\x00' * stride
    raw = on * filled_rows + off * (HEIGHT - filled_rows)

    def chunk(kind, data):
        body = kind + data
        return struct.pack('>I', len(data)) + body + struct.pack('>I', zlib.crc32(body) & 0xffffffff)

    return (b'\x89PNG\r\n\x1a\n'
            + chunk(b'IHDR', struct.pack('>IIBBBBB', WIDTH, HEIGHT, 1, 3, 0, 0, 0))
            + chunk(b'PLTE', bytes([0, 0, 0, 255, 255, 255]))
            + chunk(b'tRNS', bytes([0, 255]))
            + chunk(b'IDAT', zlib.compress(raw, 9))
            + chunk(b'IEND', b''))


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    out = sys.argv[1] if len(sys.argv) > 1 else os.path.join(here, '..', 'src', 'main', 'assets', 'mps')
    if os.path.exists(out):
        os.remove(out)
    masks = [mask_png(HEIGHT * k // (ROWS + 1)) for k in range(1, ROWS + 1)]
    db = sqlite3.connect(out)
    db.execute('PRAGMA user_version = 1')
    for t in range(1, TABLES + 1):
        table = 'effect%d' % t
        db.execute('CREATE TABLE %s (id INTEGER PRIMARY KEY, name TEXT, image BLOB)' % table)
        db.executemany('INSERT INTO %s (id, name, image) VALUES (?, ?, ?)' % table,
                       [(k, 'frame%02d' % k, masks[k - 1]) for k in range(1, ROWS + 1)])
    db.commit()
    db.execute('VACUUM')
    db.close()
    print(out, os.path.getsize(out), 'bytes')


if __name__ == '__main__':
    main()
