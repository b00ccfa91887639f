"""Rewrites an AAR's res for Debian's aapt (v1), which the AARs were not built for:
<id name=".."/> becomes <item type="id" name=".."/>, an attr named twice in one
declare-styleable is kept once, a framework attr takes no format, and a layout's @id/ may
name an id declared later in it (@+id/)."""
import re, sys, pathlib

for path in pathlib.Path(sys.argv[1]).glob('values*/*.xml'):
    text = path.read_text(encoding='utf-8')
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)

    def dedupe(block):
        seen = set()
        def keep(attr):
            name = re.search(r'name="([^"]+)"', attr.group(0)).group(1)
            if name in seen:
                return ''
            seen.add(name)
            return attr.group(0)
        return re.sub(r'\s*<attr name="[^"]+"[^>]*?(/>|>.*?</attr>)', keep, block.group(0), flags=re.S)

    new = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, new, flags=re.S)
    new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
    if new != text:
        path.write_text(new, encoding='utf-8')

for path in pathlib.Path(sys.argv[1]).glob('layout*/*.xml'):
    text = path.read_text(encoding='utf-8')
    path.write_text(text.replace('"@id/', '"@+id/'), encoding='utf-8')
