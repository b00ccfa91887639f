"""Developer tool: adds to excluded-sources.txt each source that fails to compile, and builds
again, until `mvn compile` passes. With --retry, first takes back every listed file under the
given folders (paths relative to src/main/java) and tries them again.
Usage: python3 build/exclusions.py [--retry FOLDER ...]"""
import re, subprocess, sys, pathlib

ROOT = pathlib.Path(__file__).resolve().parent.parent
LIST = ROOT / 'excluded-sources.txt'
SRC = str(ROOT / 'target' / 'src') + '/'
ERROR = re.compile(r'^\[ERROR\] (?:file://)?(/\S+?\.(?:kt|java))(?::\[?\d+[,:]\d+\]?|:)')


def read_list():
    lines = LIST.read_text().splitlines()
    return [l for l in lines if l.startswith('#')], {l for l in lines if l and not l.startswith('#')}


def write_list(head, files):
    LIST.write_text('\n'.join(head + sorted(files)) + '\n')


def main(args):
    head, files = read_list()
    if args[:1] == ['--retry']:
        folders = tuple(a.rstrip('/') + '/' for a in args[1:])
        files = {f for f in files if not f.startswith(folders)}
        write_list(head, files)
    while True:
        run = subprocess.run(['mvn', '-B', 'compile', '-Dkotlin.compiler.daemon=false'], cwd=ROOT, capture_output=True, text=True)
        if run.returncode == 0:
            print('compiles; excluded:', len(files))
            return 0
        bad, other = set(), set()
        for line in run.stdout.splitlines():
            m = ERROR.match(line)
            if m:
                (bad if m.group(1).startswith(SRC) else other).add(m.group(1))
        if other or not bad:
            print(run.stdout[-6000:])
            print('errors outside src/main/java:', sorted(other) or 'none found; see the log above')
            return 1
        files |= {b[len(SRC):] for b in bad}
        write_list(head, files)
        print('excluded', len(bad), 'more; now', len(files), flush=True)


if __name__ == '__main__':
    sys.exit(main(sys.argv[1:]))
