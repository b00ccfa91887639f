"""Build step (run by build/prepare.sh after the AARs' classes are unzipped): the router library
(arouter-api) is built against the old Android support library; Android build tools rewrite its
class references to AndroidX when they pack an app ("jetifier"). This does the same rewrite in the
class files' constant pools, for the classes the router uses.
Usage: python3 build/jetify.py CLASSES_DIR PACKAGE_DIR ..."""
import pathlib, struct, sys

MAP = [
    ('android/support/v4/app/ActivityOptionsCompat', 'androidx/core/app/ActivityOptionsCompat'),
    ('android/support/v4/app/ActivityCompat', 'androidx/core/app/ActivityCompat'),
    ('android/support/v4/app/Fragment', 'androidx/fragment/app/Fragment'),
    ('android/support/annotation/', 'androidx/annotation/'),
]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def rewrite(data):
    out = bytearray(data[:10])
    count = struct.unpack('>H', data[8:10])[0]
    pos, i, changed = 10, 1, False
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            s = data[pos + 3:pos + 3 + n]
            t = s
            for old, new in MAP:
                t = t.replace(old.encode(), new.encode())
            changed |= t != s
            out += bytes([1]) + struct.pack('>H', len(t)) + t
            pos += 3 + n
        else:
            size = SIZES[tag]
            out += data[pos:pos + 1 + size]
            pos += 1 + size
            if tag in (5, 6):
                i += 1
        i += 1
    out += data[pos:]
    return bytes(out) if changed else None


def main(root, dirs):
    for d in dirs:
        for f in pathlib.Path(root, d).rglob('*.class'):
            new = rewrite(f.read_bytes())
            if new is not None:
                f.write_bytes(new)


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2:])
