#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (see pom.xml): does the part of the Android
Gradle plugin that this Maven build needs.

- unpacks the library AARs that maven-dependency-plugin copied to target/aar (their classes.jar,
  with the AAR's libs/*.jar merged in, is what pom.xml's groovy step puts on the class paths);
- rewrites their res/ for Debian's aapt (v1, API 29 framework), which rejects what aapt2 accepts;
- runs aapt over the app's res/ (first) and the libraries' (as overlays): R.java for the app,
  the binary resources (target/resources.ap_) and the symbol table;
- writes each library's R class from its R.txt with the app's ids;
- writes Robolectric's test_config.properties and a manifest merged with the libraries' activities.
"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

T = os.path.abspath(sys.argv[1])
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID = 'http://schemas.android.com/apk/res/android'
AAPT = 'http://schemas.android.com/aapt'
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
APP_RES = os.path.join(ROOT, 'src/main/res')
for prefix, uri in [('android', ANDROID), ('app', 'http://schemas.android.com/apk/res-auto'),
                    ('aapt', AAPT), ('tools', 'http://schemas.android.com/tools')]:
    ET.register_namespace(prefix, uri)


def framework_names():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x\w+ android:(\w+/[\w.]+):', out))


def unpack(aar, dest):
    if os.path.exists(dest + '/.done'):
        return
    shutil.rmtree(dest, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    if not os.path.exists(dest + '/classes.jar'):
        zipfile.ZipFile(dest + '/classes.jar', 'w').close()
    # classes.jar is what the class paths get (pom.xml's groovy step): the AAR's own libs go in too.
    with zipfile.ZipFile(dest + '/classes.jar', 'a') as out:
        names = set(out.namelist())
        for jar in glob.glob(dest + '/libs/*.jar'):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if n.endswith('.class') and n not in names:
                        out.writestr(n, z.read(n))
    open(dest + '/.done', 'w').close()


def version_too_new(folder):
    m = re.search(r'-v(\d+)(-|$)', folder)
    return m is not None and int(m.group(1)) > 29


class Rewriter:
    """Turns one library's res/ into what aapt v1 accepts."""

    def __init__(self, fw):
        self.fw = fw
        self.inline = 0

    def known_android(self, kind, name):
        return f'{kind}/{name}' in self.fw

    def bad_reference(self, value):
        for kind, name in re.findall(r'[@?]android:(?:(\w+)/)?([\w.]+)', value or ''):
            if not self.known_android(kind or 'attr', name):
                return True
        return False

    def run(self, src, dst):
        macros = {}
        for f in glob.glob(src + '/values*/*.xml'):
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
                macros[m.group(1)] = m.group(2).strip()
        for folder in sorted(os.listdir(src)):
            if version_too_new(folder) or not os.path.isdir(os.path.join(src, folder)):
                continue
            os.makedirs(os.path.join(dst, folder), exist_ok=True)
            for name in os.listdir(os.path.join(src, folder)):
                s, d = os.path.join(src, folder, name), os.path.join(dst, folder, name)
                if not name.endswith('.xml'):
                    shutil.copyfile(s, d)
                    continue
                text = open(s, encoding='utf-8').read()
                text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
                tree = ET.ElementTree(ET.fromstring(text))
                if folder.startswith('values'):
                    self.values(tree.getroot())
                else:
                    self.file(tree.getroot(), dst, folder)
                tree.write(d, encoding='utf-8', xml_declaration=True)

    def values(self, root):
        for el in list(root):
            tag = el.tag
            if tag in ('macro', 'overlayable', 'staging-public-group', 'staging-public-group-final'):
                root.remove(el)
            elif tag == 'id':
                el.tag, el.attrib['type'] = 'item', 'id'
                el.text = None
            elif tag == 'dimen' and (el.text or '').strip().endswith('%'):
                el.tag, el.attrib['type'], el.attrib['format'] = 'item', 'dimen', 'fraction'
            elif tag == 'declare-styleable':
                seen = set()
                for attr in list(el):
                    n = attr.get('name', '')
                    if n in seen:
                        el.remove(attr)
                        continue
                    seen.add(n)
                    if n.startswith('android:'):
                        attr.attrib.pop('format', None)
                        for child in list(attr):
                            attr.remove(child)
                        if not self.known_android('attr', n[8:]):
                            attr.set('name', 'android_' + n[8:])
                            attr.set('format', 'float|integer|boolean|string|reference|color|dimension')
            elif tag == 'style':
                if self.bad_reference(el.get('parent')):
                    el.attrib.pop('parent')
                for item in list(el):
                    n = item.get('name', '')
                    if (n.startswith('android:') and not self.known_android('attr', n[8:])) \
                            or self.bad_reference(item.text):
                        el.remove(item)
            elif tag == 'public':
                root.remove(el)
            elif self.bad_reference(el.text):
                root.remove(el)

    def file(self, root, dst, folder):
        for parent in root.iter():
            for key in list(parent.attrib):
                if key.startswith('{%s}' % ANDROID):
                    n = key[len(ANDROID) + 2:]
                    if not self.known_android('attr', n) or self.bad_reference(parent.attrib[key]):
                        del parent.attrib[key]
                elif self.bad_reference(parent.attrib[key]):
                    del parent.attrib[key]
                elif parent.attrib[key].startswith('@id/'):
                    parent.attrib[key] = '@+id/' + parent.attrib[key][4:]
            for child in list(parent):
                if child.tag == '{%s}attr' % AAPT:
                    self.inline += 1
                    kind = 'drawable' if folder.startswith('drawable') else folder.split('-')[0]
                    name = f'aapt_inline_{self.inline}'
                    os.makedirs(os.path.join(dst, kind), exist_ok=True)
                    inner = list(child)[0]
                    self.file(inner, dst, kind)
                    ET.ElementTree(inner).write(os.path.join(dst, kind, name + '.xml'), encoding='utf-8',
                                                xml_declaration=True)
                    target = child.get('name')
                    ns = '{%s}' % ANDROID if target.startswith('android:') else ''
                    parent.set(ns + target.split(':')[-1], f'@{kind}/{name}')
                    parent.remove(child)


def package_of(manifest):
    return re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)


def library_r(package, symbols_file, table):
    lines = {}
    for line in open(symbols_file):
        parts = line.split(None, 3)
        if len(parts) == 4 and (parts[1], parts[2]) in table:
            lines.setdefault(parts[1], []).append(table[(parts[1], parts[2])])
    out = [f'package {package};\n\npublic final class R {{']
    for kind in sorted(lines):
        out.append(f'  public static final class {kind} {{')
        for type_, name, value in lines[kind]:
            if type_ == 'int[]':
                out.append(f'    public static final int[] {name} = {value};')
            else:
                out.append(f'    public static final int {name} = {value};')
        out.append('  }')
    out.append('}\n')
    path = os.path.join(T, 'generated-sources/r', package.replace('.', '/'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write('\n'.join(out))


def newest(paths):
    times = [os.path.getmtime(f) for p in paths for f in ([p] if os.path.isfile(p) else
             glob.glob(p + '/**', recursive=True))]
    return max(times) if times else 0


def main():
    libs = []
    for aar in sorted(glob.glob(T + '/aar/*.aar')):
        dest = T + '/aar-x/' + os.path.basename(aar)[:-4]
        unpack(aar, dest)
        libs.append(dest)

    ap = T + '/resources.ap_'
    if os.path.exists(ap) and os.path.getmtime(ap) > newest([APP_RES, MANIFEST, __file__, T + '/aar']):
        return
    fw = framework_names()
    res_dirs = [APP_RES]
    packages = []
    rewriter = Rewriter(fw)
    for lib in libs:
        pkg = package_of(lib + '/AndroidManifest.xml')
        if os.path.isdir(lib + '/res') and os.listdir(lib + '/res'):
            out = T + '/aar-res/' + os.path.basename(lib)
            shutil.rmtree(out, ignore_errors=True)
            rewriter.run(lib + '/res', out)
            res_dirs.append(out)
        if os.path.exists(lib + '/R.txt') and os.path.getsize(lib + '/R.txt') > 0:
            packages.append((pkg, lib + '/R.txt'))
    gen = T + '/generated-sources/r'
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    os.makedirs(T + '/r-txt', exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', MANIFEST,
           '-I', FRAMEWORK, '-J', gen, '-F', ap, '--output-text-symbols', T + '/r-txt']
    for d in res_dirs:
        cmd += ['-S', d]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode:
        sys.stderr.write(result.stderr[-20000:])
        sys.exit(1)
    table = {}
    for line in open(T + '/r-txt/R.txt'):
        parts = line.rstrip('\n').split(None, 3)
        table[(parts[1], parts[2])] = (parts[0], parts[2], parts[3].replace('{', '{').strip())
    app_package = package_of(MANIFEST)
    for pkg, symbols in packages:
        if pkg != app_package:
            library_r(pkg, symbols, table)

    merged = open(MANIFEST, encoding='utf-8').read()
    activities = ''
    for lib in libs:
        text = open(lib + '/AndroidManifest.xml', encoding='utf-8').read()
        activities += ''.join(re.findall(r'<activity\b[^>]*?/>|<activity\b.*?</activity>', text, re.S))
    merged = merged.replace('</application>', activities + '\n    </application>')
    open(T + '/AndroidManifest-merged.xml', 'w').write(merged)
    config = T + '/test-classes/com/android/tools/test_config.properties'
    os.makedirs(os.path.dirname(config), exist_ok=True)
    open(config, 'w').write(f'android_resource_apk={ap}\nandroid_merged_manifest={T}/AndroidManifest-merged.xml\n'
                            f'android_custom_package={app_package}\n')


main()
