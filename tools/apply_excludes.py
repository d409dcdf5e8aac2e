#!/usr/bin/env python3
"""Writes the left-out list made by tools/fixpoint.py (target/excluded.txt) into pom.xml's compiler
excludes and README.md's "Left out for now" section. Run from the project root."""
import re
rows = [l.rstrip('\n').split('\t') for l in open('target/excluded.txt') if l.strip()]
rows = [(p.split('/', 3)[3], (r[0] if r else '')) for p, *r in rows if p.startswith(('src/main/java/', 'target/generated-sources/room/'))]
pom = open('pom.xml').read()
block = ''.join(f'            <exclude>{p}</exclude>\n' for p, _ in rows)
pom = re.sub(r'(<!-- left-out:begin -->\n).*?( *<!-- left-out:end -->)', lambda m: m.group(1) + block + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
readme = open('README.md').read()
sec = ''.join(f'- `{p}`: {r.replace("cannot find symbol ", "missing ")}\n' for p, r in rows) or '- nothing\n'
readme = re.sub(r'(## Left out for now\n\n(?:.*\n)*?\n)(?:- .*\n)+', lambda m: m.group(1) + sec, readme)
open('README.md', 'w').write(readme)
