#!/usr/bin/env python3
"""Finds the left-out list: compiles src/main/java and stubs/ with javac, drops the files with errors,
repeats until the rest compiles, and writes each dropped file with its first error to target/excluded.txt
(or OUTDIR/excluded.txt when an OUTDIR is given).
Run from the project root after `mvn generate-sources` and
`mvn dependency:build-classpath -Dmdep.outputFile=target/cp.txt`; then tools/apply_excludes.py."""
import subprocess, sys, os, re, glob, tempfile
out = sys.argv[1] if len(sys.argv) > 1 else tempfile.mkdtemp(prefix='fp')
if os.path.exists('target/classes/com/tellara') or os.path.exists('target/classes/app'):
    sys.exit('target/classes holds project classes: run `mvn clean generate-sources` first')
os.makedirs(out + '/cls', exist_ok=True)
cp = open('target/cp.txt').read().strip() + ':target/classes'
srcs = [f for f in glob.glob('src/main/java/**/*.java', recursive=True)]
srcs += glob.glob('stubs/sdk/java/**/*.java', recursive=True)
srcs += glob.glob('target/generated-sources/r/**/*.java', recursive=True)
# Room's DAO implementations, written by the pom's room-dao execution during generate-sources (not its
# copies of the databases' _Impl); like the sources they are dropped when they do not compile
srcs += glob.glob('target/generated-sources/room/**/*Dao_*_Impl.java', recursive=True)
excluded = []
reason = {}
for it in range(40):
    with open(out + '/args', 'w') as f:
        f.write('\n'.join(srcs))
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-Xmaxerrs', '100000', '-d', out + '/cls', '-cp', cp, '@' + out + '/args'],
                       capture_output=True, text=True)
    bad = set(re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M))
    for m in re.finditer(r'^(\S+\.java):\d+: error: (.*)\n(?:.*\n){1,2}?\s*symbol:\s+(.*)', r.stderr, re.M):
        reason.setdefault(os.path.normpath(m.group(1)), (m.group(2) + ' ' + m.group(3)).strip())
    for m in re.finditer(r'^(\S+\.java):\d+: error: (.*)', r.stderr, re.M):
        reason.setdefault(os.path.normpath(m.group(1)), m.group(2).strip())
    if r.returncode == 0:
        break
    if not bad:
        print(r.stderr[-3000:]); sys.exit(1)
    bad = {os.path.normpath(b) for b in bad}
    gen = [b for b in bad if b.startswith('target/') and not b.startswith('target/generated-sources/room/')]
    if gen:
        print('errors in generated', gen); print(r.stderr[-3000:]); sys.exit(1)
    excluded += sorted(bad)
    srcs = [s for s in srcs if os.path.normpath(s) not in bad]
    print(f'iteration {it}: {len(bad)} files with errors, {len(srcs)} left', flush=True)
open(out + '/excluded.txt' if len(sys.argv) > 1 else 'target/excluded.txt', 'w').write(''.join(f'{e}\t{reason.get(e, "")}\n' for e in sorted(excluded)))
print('excluded', len(excluded), 'compiled', len(srcs))
