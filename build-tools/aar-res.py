#!/usr/bin/env python3
"""Copies an AAR's res/ folder to a new place in the form that Debian's aapt (v1) reads:
<id name=x/> becomes <item type="id" name=x/>, each @macro/x is replaced by the macro's value,
@id/x in a layout becomes @+id/x (aapt v1 takes no forward reference), an android: attr in a
declare-styleable loses its format, a fraction dimen is written as an item, and an attr named twice in one declare-styleable is kept once."""
import os, re, shutil, sys

src, dst = sys.argv[1], sys.argv[2]
shutil.rmtree(dst, ignore_errors=True)
shutil.copytree(src, dst)
macros = {}
files = [os.path.join(dst, f, n) for f in os.listdir(dst) for n in os.listdir(os.path.join(dst, f)) if n.endswith(".xml")]
for path in files:
    if "/values" in path:
        for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', open(path, encoding="utf-8").read(), re.S):
            macros[m.group(1)] = m.group(2).strip()


def expand(value):
    while "@macro/" in value:
        value = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], value)
    return value


for path in files:
    text = open(path, encoding="utf-8").read()
    new = expand(text) if "@macro/" in text else text
    if "/layout" in path:
        new = new.replace('"@id/', '"@+id/')
    if "/values" in path:
        new = re.sub(r"<id\s+name=", '<item type="id" name=', new)
        new = re.sub(r"<macro\b.*?</macro>", "", new, flags=re.S)
        new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
        new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)

        def dedupe(m):
            seen, out = set(), []
            for line in m.group(0).split("\n"):
                a = re.search(r'<attr\b[^>]*name="([^"]+)"[^>]*/>', line)
                if a and a.group(1) in seen:
                    continue
                if a:
                    seen.add(a.group(1))
                out.append(line)
            return "\n".join(out)

        new = re.sub(r"<declare-styleable\b.*?</declare-styleable>", dedupe, new, flags=re.S)
    if new != text:
        open(path, "w", encoding="utf-8").write(new)
