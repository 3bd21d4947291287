#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and values/ids.xml from the first commit's hand-written
R classes and the literal resource ids that the code reads at run time.

Literal ids (EmojiconResourceIds, the drawable:// numbers in the grid adapters) keep their values;
where they give a type another type id than R does, R's entries move to that type id and keep
their entry numbers, and an R entry that meets a literal of another name gives way. A type of R
whose type id is taken (by a literal type, or type 1, which aapt 1 keeps for attr) moves to a
freed one. Every id is
defined in ids.xml; any other resource is pinned only once src/main/res defines it (aapt 1 refuses
a pin for an undefined resource). Run it again after adding resources."""
import os, re, glob
from collections import defaultdict

top = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
java = os.path.join(top, "src/main/java")
res = os.path.join(top, "src/main/res")
R_FILES = sorted(glob.glob(os.path.join(java, "com/selvinia/cc/R*.java"))) + [
    os.path.join(java, "com/talrovel/librarycalendar/R.java"),
    os.path.join(java, "androidx/lifecycle/runtime/R.java")]
LITERALS = os.path.join(java, "com/rockerhieu/emojicon/EmojiconResourceIds.java")
LITERAL_CLASSES = {"EmojiconStyleable": None, "StringIds": "string", "LayoutIds": "layout",
                   "ViewIds": "id", "DrawableIds": "drawable", "AttrIds": "attr"}
# drawable:// numbers in ImageGridAdapter, ImageGridAdapter2-4 and VideoGridAdapter
ADAPTER_DRAWABLES = {"grid_add_image": 0x7f070080, "video_thumb_default": 0x7f070485,
                     "image_grid_default": 0x7f0704fc, "upload_file_default": 0x7f07057f}

def parse(path, classes=None):
    out, cur = defaultdict(dict), None
    for line in open(path, encoding="utf-8"):
        m = re.search(r"class (\w+)\s*\{", line)
        if m and m.group(1) not in ("R", "EmojiconResourceIds"):
            cur = m.group(1) if classes is None else classes.get(m.group(1))
        m = re.search(r"\bint (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", line)
        if m and cur and cur != "styleable":
            out[cur][m.group(1)] = int(m.group(2), 0)
    return out

literal = parse(LITERALS, LITERAL_CLASSES)
literal["drawable"].update(ADAPTER_DRAWABLES)
r = defaultdict(dict)
for f in R_FILES:
    for t, entries in parse(f).items():
        r[t].update(entries)

type_id = {t: next(iter(v.values())) >> 16 for t, v in literal.items() if v}
taken = set(type_id.values()) | {0x7f01}  # aapt 1 takes type 1 for attr alone
freed = {next(iter(v.values())) >> 16 for t, v in r.items() if t in type_id} - taken
for t, v in sorted(r.items()):
    if t not in type_id:
        own = next(iter(v.values())) >> 16
        type_id[t] = own if own not in taken else min(freed)
        freed.discard(type_id[t]); taken.add(type_id[t])

pins = defaultdict(dict)
for t, v in literal.items():
    pins[t].update(v)
for t, v in r.items():
    used = set(pins[t].values())
    for name, val in v.items():
        val = (type_id[t] << 16) | (val & 0xffff)
        if name not in pins[t] and val not in used:
            pins[t][name] = val; used.add(val)

defined = defaultdict(set)
for d in glob.glob(os.path.join(res, "*")):
    kind = os.path.basename(d).split("-")[0]
    for f in glob.glob(os.path.join(d, "*")):
        name = os.path.basename(f).split(".")[0]
        if kind != "values":
            defined[kind].add(name); continue
        if os.path.basename(f) in ("public.xml", "ids.xml"):
            continue
        text = open(f, encoding="utf-8").read()
        for tag, attrs in re.findall(r"<([\w-]+)\s+([^>]*?)/?>", text):
            n = re.search(r'\bname="([^"]+)"', attrs)
            if not n: continue
            ty = re.search(r'\btype="([^"]+)"', attrs)
            value_kind = ty.group(1) if tag == "item" and ty else {"string-array": "array",
                "integer-array": "array", "declare-styleable": None}.get(tag, tag)
            if value_kind and not n.group(1).startswith("android:"):
                defined[value_kind].add(n.group(1))

with open(os.path.join(res, "values/ids.xml"), "w") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for name in sorted(pins["id"]):
        f.write(f'    <item type="id" name="{name}"/>\n')
    f.write("</resources>\n")
with open(os.path.join(res, "values/public.xml"), "w") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for t in sorted(pins):
        for name, val in sorted(pins[t].items(), key=lambda e: e[1]):
            if t == "id" or name in defined[t]:
                f.write(f'    <public type="{t}" name="{name}" id="0x{val:08x}"/>\n')
    f.write("</resources>\n")
