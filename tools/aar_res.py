"""Build step: compiles the app's resources together with the resources of its AAR libraries, and
writes R.java for the app and for every library package (as an Android build does).

The AARs' res folders are written for aapt2; Debian's aapt (aapt1) reads them after a few plain
rewrites, made on a copy under target/: <id> and <macro> tags, fraction dimens, attribute formats
given again for android: attributes inside a styleable, @id references to ids declared later in a
layout, and android: attributes or folders (-v30 and up) newer than the framework-res.apk given.

Usage: aar_res.py AAR_DIR OUT_DIR MANIFEST APP_RES ASSETS FRAMEWORK_APK R_DIR RESOURCES_AP EXTRA_PACKAGES
"""
import glob
import os
import re
import shutil
import subprocess
import sys

aar_dir, out_dir, manifest, app_res, assets, framework, r_dir, resources_ap, extra = sys.argv[1:10]
shutil.rmtree(out_dir, ignore_errors=True)
framework_attrs = set(re.findall(r'android:attr/(\w+)', subprocess.run(
    ['aapt', 'dump', 'resources', framework], capture_output=True, text=True, check=True).stdout))
packages = [p for p in extra.split(':') if p]
res_dirs = []
macros = {}


def dedupe_styleable(match):
    seen = set()
    lines = []
    for line in match.group(0).split('\n'):
        attr = re.search(r'<attr name="([^"]+)"\s*/>', line)
        if attr and attr.group(1) in seen:
            continue
        if attr:
            seen.add(attr.group(1))
        lines.append(line)
    return '\n'.join(lines)


for lib in sorted(glob.glob(os.path.join(aar_dir, '*/'))):
    package = re.search(r'package="([^"]+)"', open(os.path.join(lib, 'AndroidManifest.xml')).read()).group(1)
    packages.append(package)
    res = os.path.join(lib, 'res')
    if not os.path.isdir(res):
        continue
    out = os.path.join(out_dir, os.path.basename(lib.rstrip('/')))
    shutil.copytree(res, out)
    res_dirs.append(out)
    for newer in glob.glob(os.path.join(out, '*-v3[0-9]*')):
        shutil.rmtree(newer)
    for path in glob.glob(os.path.join(out, '*/*.xml')):
        text = original = open(path, encoding='utf-8').read()
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
        text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
        text = re.sub(r'\s*<attr name="android:(\w+)"\s*/>',
                      lambda m: m.group(0) if m.group(1) in framework_attrs else '', text)
        text = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe_styleable, text, flags=re.S)
        if os.sep + 'layout' in path:
            text = text.replace('"@id/', '"@+id/')
        if text != original:
            open(path, 'w', encoding='utf-8').write(text)
for path in glob.glob(os.path.join(out_dir, '*/*/*.xml')):
    text = original = open(path, encoding='utf-8').read()
    while '@macro/' in text:
        text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)].strip(), text)
    if text != original:
        open(path, 'w', encoding='utf-8').write(text)

os.makedirs(r_dir, exist_ok=True)
command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--extra-packages',
           ':'.join(dict.fromkeys(packages)), '-J', r_dir, '-M', manifest, '-S', app_res]
for res in res_dirs:
    command += ['-S', res]
command += ['-A', assets, '-I', framework, '-F', resources_ap]
code = subprocess.run(command).returncode
if code:
    sys.exit(code)

# android:lStar (API 31) is newer than framework-res.apk, so the styleable above lost it, but
# androidx.core reads ColorStateListItem_android_lStar; the runtime (SDK 35) knows the attribute.
L_STAR = 0x01010647


def add_l_star(match):
    ids = [int(v, 16) for v in re.findall(r'0x[0-9a-f]+', match.group(1))]
    index = sum(1 for v in ids if v < L_STAR)
    ids.insert(index, L_STAR)
    body = ', '.join('0x%08x' % v for v in ids)
    return ('public static final int[] ColorStateListItem = {\n            %s\n        };\n'
            '        public static final int ColorStateListItem_android_lStar = %d;' % (body, index)), index


for path in glob.glob(os.path.join(r_dir, '**', 'R.java'), recursive=True):
    text = open(path, encoding='utf-8').read()
    match = re.search(r'public static final int\[\] ColorStateListItem = \{([^}]*)\};', text)
    if not match or 'ColorStateListItem_android_lStar' in text:
        continue
    replacement, index = add_l_star(match)
    text = text[:match.start()] + replacement + text[match.end():]
    text = re.sub(r'(public static final int ColorStateListItem_(?!android_lStar)\w+ = )(\d+);',
                  lambda m: m.group(1) + str(int(m.group(2)) + (1 if int(m.group(2)) >= index else 0)) + ';', text)
    open(path, 'w', encoding='utf-8').write(text)
