#!/usr/bin/env python3
"""Run by resources.sh: aapt 1 gives every type that public.xml does not place the first free type id,
and refuses a table whose type 1 is not attr. Literal ids in the code put attr at type 3, so each type
that the resource dirs define and public.xml leaves out is placed here, past the pinned ones, by one
pinned entry. Usage: pin_types.py OUT_XML PUBLIC_XML RES_DIR..."""
import os, re, sys, glob

out, public, dirs = sys.argv[1], sys.argv[2], sys.argv[3:]
dirs = [d for d in dirs if d]
pinned = dict(re.findall(r'<public type="(\w+)" name="[^"]+" id="0x7f(..)', open(public).read()))
used = {int(t, 16) for t in pinned.values()} | {1}
first = {}
for d in dirs:
    for sub in sorted(glob.glob(os.path.join(d, "*"))):
        kind = os.path.basename(sub).split("-")[0]
        for f in sorted(glob.glob(os.path.join(sub, "*"))):
            if kind != "values":
                first.setdefault(kind, os.path.basename(f).split(".")[0])
                continue
            for tag, attrs in re.findall(r"<([\w-]+)\s+([^>]*?)/?>", open(f, encoding="utf-8").read()):
                n, ty = re.search(r'\bname="([^":]+)"', attrs), re.search(r'\btype="(\w+)"', attrs)
                value_kind = ty.group(1) if tag == "item" and ty else {"string-array": "array", "integer-array": "array"}.get(tag, tag)
                if n and value_kind in ("attr", "array", "bool", "color", "dimen", "drawable", "fraction", "id",
                                   "integer", "plurals", "string", "style"):
                    first.setdefault(value_kind, n.group(1))
free = (i for i in range(2, 0x100) if i not in used)
with open(out, "w") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind in sorted(first):
        if kind not in pinned:
            f.write(f'    <public type="{kind}" name="{first[kind]}" id="0x7f{next(free):02x}0000"/>\n')
    f.write("</resources>\n")
