#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that src/main/res defines and that
com/tellara/keepchat/R$*.java names to the id given there (aapt 1 honours <public>).
Also writes values/ids.xml declaring every R$id name (a pinned id must be declared).
Run from the project root after adding resources."""
import glob, os, re
J = 'src/main/java/com/tellara/keepchat'
RES = 'src/main/res'
given = {}
for f in glob.glob(J + '/R$*.java'):
    t = os.path.basename(f)[2:-5]
    if t == 'styleable':
        continue
    for n, v in re.findall(r'int\s+(\w+)\s*=\s*(0[xX][0-9a-fA-F]+|\d+)\s*;', open(f).read()):
        given[(t, n)] = int(v, 0)
ids = sorted(n for t, n in given if t == 'id')
with open(RES + '/values/ids.xml', 'w') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    o.writelines(f'    <item name="{n}" type="id" />\n' for n in ids)
    o.write('</resources>\n')
defined = {}
for d in os.listdir(RES):
    base = d.split('-')[0]
    for f in os.listdir(os.path.join(RES, d)):
        if base != 'values':
            defined[(base, f.split('.')[0])] = f.split('.')[0]
            continue
        if f == 'public.xml':
            continue
        x = open(os.path.join(RES, d, f), encoding='utf-8').read()
        for tag, attrs in re.findall(r'<(string|dimen|color|style|item|integer|bool|array|string-array|integer-array|plurals)\b([^>]*)>', x):
            n = re.search(r'name="([^"]+)"', attrs)
            ty = re.search(r'type="([^"]+)"', attrs)
            if not n:
                continue
            if tag == 'item':
                if not ty:
                    continue
                tag = ty.group(1)
            tag = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
            defined[(tag, n.group(1).replace('.', '_'))] = n.group(1)
with open(RES + '/values/public.xml', 'w') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n), v in sorted(given.items(), key=lambda kv: kv[1]):
        if (t, n) in defined:
            o.write(f'    <public type="{t}" name="{defined[(t, n)]}" id="0x{v:08x}" />\n')
    o.write('</resources>\n')
