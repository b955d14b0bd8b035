#!/usr/bin/env python3
"""Stages the sources that are in the build and packages the Android resources.

Run by Maven at generate-sources with the resolved class path:
  1. copies src/main/java (less build/excluded.txt and the given R.java files), stubs/ and
     src/test/java (less the excluded.txt lines "test/...") into target/staged, where Kotlin and
     javac compile them;
  2. unpacks the AAR libraries' resources and packages them with src/main/res through Debian's aapt
     into target/resources.ap_, pinning the ids of the given R.java files (public.xml);
  3. fails where a given R id and the generated table disagree;
     writes R for the app's packages (the whole table) and for each library (its R.txt symbols)
     and compiles them into target/classes, when the resources changed;
  5. writes com/android/tools/test_config.properties, through which Robolectric finds the resources.
"""
import fnmatch
import glob
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src", "main")
TARGET = os.path.join(ROOT, "target")
STAGED = os.path.join(TARGET, "staged")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.ixvatia.wanyu"
# resource types whose given ids aapt1 can pin; aapt1 forces attr to type 0x01, so attr and anim follow the table
PINNED_TYPES = ("array", "bool", "color", "dimen", "drawable", "font", "id", "integer", "layout", "menu",
                "mipmap", "plurals", "raw", "string", "style", "xml")


def excluded_patterns():
    patterns = []
    with open(os.path.join(ROOT, "build", "excluded.txt")) as listing:
        for line in listing:
            line = line.split("#", 1)[0].strip()
            if line:
                patterns.append(line)
    return patterns


def is_excluded(relative, patterns):
    for pattern in patterns:
        if pattern.endswith("/"):
            if relative.startswith(pattern):
                return True
        elif fnmatch.fnmatchcase(relative, pattern):
            return True
    return False


def sync_tree(source, target, keep):
    """Mirrors the files of source that keep() accepts into target, touching only what changed."""
    wanted = set()
    if os.path.isdir(source):
        for folder, _, files in os.walk(source):
            for name in files:
                path = os.path.join(folder, name)
                relative = os.path.relpath(path, source).replace(os.sep, "/")
                if not keep(relative):
                    continue
                wanted.add(relative)
                destination = os.path.join(target, relative)
                with open(path, "rb") as handle:
                    data = handle.read()
                if os.path.exists(destination):
                    with open(destination, "rb") as handle:
                        if handle.read() == data:
                            continue
                os.makedirs(os.path.dirname(destination), exist_ok=True)
                with open(destination, "wb") as handle:
                    handle.write(data)
    removed = False
    if os.path.isdir(target):
        for folder, _, files in os.walk(target):
            for name in files:
                path = os.path.join(folder, name)
                if os.path.relpath(path, target).replace(os.sep, "/") not in wanted:
                    os.remove(path)
                    removed = True
    return removed


def given_r_files():
    return sorted(glob.glob(os.path.join(SRC, "java", "**", "R.java"), recursive=True))


def stage_sources():
    patterns = excluded_patterns()
    given = {os.path.relpath(path, os.path.join(SRC, "java")).replace(os.sep, "/") for path in given_r_files()}

    def keep(relative):
        return relative.endswith((".kt", ".java")) and relative not in given and not is_excluded(relative, patterns)

    removed = sync_tree(os.path.join(SRC, "java"), os.path.join(STAGED, "java"), keep)
    # tests of sources that are out of the build stay out too (lines "test/<path under src/test/java>")
    sync_tree(os.path.join(ROOT, "src", "test", "java"), os.path.join(STAGED, "test"),
              lambda relative: not is_excluded("test/" + relative, patterns))
    removed |= sync_tree(os.path.join(ROOT, "stubs"), os.path.join(STAGED, "stubs"),
                         lambda relative: relative.endswith((".kt", ".java")))
    if removed:
        # a source left the build: drop the compiled classes (but R) so that none outlives its source
        for folder, _, files in os.walk(os.path.join(TARGET, "classes")):
            for name in files:
                if name.endswith(".class") and not (name == "R.class" or name.startswith("R$")):
                    os.remove(os.path.join(folder, name))


def parse_given_r():
    """Returns ({package}, {(type, name): id}) from the given R.java files."""
    packages, ids = set(), {}
    for path in given_r_files():
        text = open(path, encoding="utf-8").read()
        packages.add(re.search(r"^package\s+([\w.]+)", text, re.M).group(1))
        for block in re.finditer(r"class\s+(\w+)\s*\{(.*?)\n\s*\}", text, re.S):
            kind = block.group(1)
            kind = {"ViewIds": "id", "ViewId": "id", "Id": "id"}.get(kind, kind)
            for name, value in re.findall(r"int\s+(\w+)\s*=\s*(-?\d+)\s*;", block.group(2)):
                ids[(kind, name)] = int(value)
    return packages, ids


def unpack_aars(classpath):
    """Unpacks the resources and manifest of each AAR whose classes are on the class path."""
    libraries = []
    for jar in classpath.split(os.pathsep):
        aar = jar[:-4] + ".aar" if jar.endswith(".jar") else None
        if not aar or not os.path.exists(aar):
            continue
        folder = os.path.join(TARGET, "aars", os.path.basename(aar)[:-4])
        marker = os.path.join(folder, ".unpacked")
        if not os.path.exists(marker):
            shutil.rmtree(folder, ignore_errors=True)
            with zipfile.ZipFile(aar) as archive:
                for name in archive.namelist():
                    if name in ("AndroidManifest.xml", "R.txt") or name.startswith("res/"):
                        archive.extract(name, folder)
            fix_library_res(os.path.join(folder, "res"))
            open(marker, "w").close()
        manifest = os.path.join(folder, "AndroidManifest.xml")
        package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
        res = os.path.join(folder, "res")
        symbols = os.path.join(folder, "R.txt")
        libraries.append((package, res if os.path.isdir(res) and os.listdir(res) else None,
                          symbols if os.path.exists(symbols) else None))
    return libraries


def fix_library_res(res):
    """Rewrites the aapt2-era syntax of library resources into what aapt1 reads."""
    if not os.path.isdir(res):
        return
    macros = {}
    values = glob.glob(os.path.join(res, "values*", "*.xml"))
    for path in values:
        for name, body in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', open(path, encoding="utf-8").read(), re.S):
            macros[name] = body.strip()
    fractions = set()
    for path in values:
        fractions.update(re.findall(r'<dimen name="([^"]+)">-?[\d.]+%p?</dimen>', open(path, encoding="utf-8").read()))
    new_ids = set()
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        original = text
        text = re.sub(r"\s*<macro name=\"[^\"]+\">.*?</macro>", "", text, flags=re.S)
        for _ in range(3):
            text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        text = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<attr( format="[^"]*")? name="(android:[^"]+)"( format="[^"]*")?', r'<attr name="\2"', text)
        text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%p?)</dimen>', r'<item name="\1" type="fraction">\2</item>', text)
        text = re.sub(r"@dimen/([\w.]+)", lambda m: "@fraction/" + m.group(1) if m.group(1) in fractions else m.group(0), text)
        if "/values" not in path.replace(os.sep, "/"):
            new_ids.update(re.findall(r"@\+id/([\w.]+)", text))
        if text != original:
            with open(path, "w", encoding="utf-8") as handle:
                handle.write(text)
    if new_ids:
        os.makedirs(os.path.join(res, "values"), exist_ok=True)
        with open(os.path.join(res, "values", "zz_layout_ids.xml"), "w", encoding="utf-8") as handle:
            handle.write("<resources>\n")
            for name in sorted(new_ids):
                handle.write(f'  <item type="id" name="{name}"/>\n')
            handle.write("</resources>\n")


def app_resources(res):
    """Returns {(type, name)} that src/main/res defines."""
    found = set()
    if not os.path.isdir(res):
        return found
    for folder in os.listdir(res):
        kind = folder.split("-")[0]
        for name in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, name)
            if kind != "values":
                found.add((kind, name.split(".")[0]))
                if name.endswith(".xml"):
                    found.update(("id", i) for i in re.findall(r"@\+id/([\w.]+)", open(path, encoding="utf-8").read()))
                continue
            text = open(path, encoding="utf-8").read()
            for tag, attrs in re.findall(r"<(\w[\w-]*)\s+([^>]*?name=\"[^\"]+\"[^>]*)>", text):
                name = re.search(r'\bname="([^"]+)"', attrs).group(1)
                if tag == "item":
                    kind_match = re.search(r'\btype="([^"]+)"', attrs)
                    if not kind_match:
                        continue
                    tag = kind_match.group(1)
                tag = {"string-array": "array", "integer-array": "array", "declare-styleable": "styleable"}.get(tag, tag)
                found.add((tag, name.replace(".", "_")))
    return found


def write_generated_res(given_ids, defined):
    folder = os.path.join(STAGED, "res-gen", "values")
    shutil.rmtree(os.path.dirname(folder), ignore_errors=True)
    os.makedirs(folder)
    with open(os.path.join(folder, "ids.xml"), "w", encoding="utf-8") as handle:
        handle.write("<resources>\n")
        for (kind, name) in sorted(given_ids):
            if kind == "id":
                handle.write(f'  <item type="id" name="{name}"/>\n')
        handle.write("</resources>\n")
    with open(os.path.join(folder, "public.xml"), "w", encoding="utf-8") as handle:
        handle.write("<resources>\n")
        for (kind, name), value in sorted(given_ids.items()):
            if kind in PINNED_TYPES and (kind == "id" or (kind, name) in defined):
                resource = name if kind != "style" else name.replace("_", ".")
                handle.write(f'  <public type="{kind}" name="{resource}" id="0x{value & 0xffffffff:08x}"/>\n')
        handle.write("</resources>\n")
    return os.path.dirname(folder)


def framework_refs(libraries):
    """The android:* resources that the libraries name, as {(type, name)}."""
    refs = set()
    for _, res, _ in libraries:
        for path in glob.glob(os.path.join(res or "", "*", "*.xml")):
            text = open(path, encoding="utf-8").read()
            refs.update(("attr", name) for name in re.findall(r'(?:name="|\?android:(?:attr/)?)android:([\w]+)', text))
            refs.update(("attr", name) for name in re.findall(r"\?android:(?:attr/)?(\w+)", text))
            refs.update(re.findall(r"@android:(\w+)/(\w+)", text))
    return refs


def supplement_package(classpath, libraries):
    """A small package of the framework resources past API 29 that the libraries use, at their
    API 35 ids (read from android.R in the android-all jar), given to aapt before framework-res."""
    folder = os.path.join(TARGET, "supplement")
    apk = os.path.join(folder, "supplement.apk")
    if os.path.exists(apk):
        return apk
    dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    known = set(re.findall(r"spec resource 0x[0-9a-f]+ android:(\w+)/(\w+)", dump))
    wanted = framework_refs(libraries) - known
    android_all = next(jar for jar in classpath.split(os.pathsep) if "android-all" in jar)
    entries = []
    for kind in sorted({kind for kind, _ in wanted}):
        constants = subprocess.run(["javap", "-cp", android_all, "-constants", f"android.R${kind}"],
                                   capture_output=True, text=True).stdout
        values = dict(re.findall(r"int (\w+) = (-?\d+);", constants))
        entries += [(kind, name, int(values[name])) for k, name in sorted(wanted) if k == kind and name in values]
    os.makedirs(os.path.join(folder, "res", "values"), exist_ok=True)
    with open(os.path.join(folder, "AndroidManifest.xml"), "w") as handle:
        handle.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(folder, "res", "values", "values.xml"), "w") as handle:
        handle.write("<resources>\n")
        for kind, name, value in entries:
            body = {"attr": f'<attr name="{name}" format="float"/>', "color": f'<color name="{name}">#ff000000</color>'}
            handle.write(f'  {body.get(kind, f"<item type={chr(34)}{kind}{chr(34)} name={chr(34)}{name}{chr(34)}/>")}\n')
            handle.write(f'  <public type="{kind}" name="{name}" id="0x{value:08x}"/>\n')
        handle.write("</resources>\n")
    subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(folder, "AndroidManifest.xml"),
                    "-S", os.path.join(folder, "res"), "-I", FRAMEWORK, "-F", apk], check=True)
    return apk


def inputs_digest(classpath, libraries):
    digest = hashlib.sha256()
    for path in [os.path.abspath(__file__), os.path.join(SRC, "AndroidManifest.xml")] + given_r_files():
        digest.update(open(path, "rb").read())
    for folder in [os.path.join(SRC, "res"), os.path.join(SRC, "assets")]:
        for root, _, files in sorted(os.walk(folder)):
            for name in sorted(files):
                path = os.path.join(root, name)
                digest.update(path.encode() + open(path, "rb").read())
    digest.update(classpath.encode())
    return digest.hexdigest()


def package_resources(classpath):
    libraries = unpack_aars(classpath)
    stamp = os.path.join(TARGET, "resources.digest")
    digest = inputs_digest(classpath, libraries)
    classes = os.path.join(TARGET, "classes")
    if os.path.exists(stamp) and open(stamp).read() == digest and os.path.isdir(os.path.join(classes, *APP_PACKAGE.split("."))):
        return
    packages, given_ids = parse_given_r()
    app_res = os.path.join(SRC, "res")
    generated = write_generated_res(given_ids, app_resources(app_res))
    aapt_r = os.path.join(TARGET, "aapt-r")
    shutil.rmtree(aapt_r, ignore_errors=True)
    os.makedirs(aapt_r)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", os.path.join(SRC, "AndroidManifest.xml"),
               "-I", supplement_package(classpath, libraries), "-I", FRAMEWORK,
               "-J", aapt_r, "-F", os.path.join(TARGET, "resources.ap_")]
    if os.path.isdir(app_res):
        command += ["-S", app_res]
    command += ["-S", generated]
    for _, res, _ in libraries:
        if res:
            command += ["-S", res]
    if os.path.isdir(os.path.join(SRC, "assets")):
        command += ["-A", os.path.join(SRC, "assets")]
    result = subprocess.run(command, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        raise SystemExit("aapt failed")
    table = read_table(os.path.join(aapt_r, *APP_PACKAGE.split("."), "R.java"))
    check_ids(table, given_ids)
    r_dir = os.path.join(TARGET, "r-src")
    shutil.rmtree(r_dir, ignore_errors=True)
    for package in sorted(packages | {APP_PACKAGE, "com.ixvatia.base", "com.ixvatia.markdown", "com.ixvatia.view"}):
        write_r(r_dir, package, table, None)
    for package, res, symbols in libraries:
        if symbols and package not in packages:
            write_r(r_dir, package, table, read_symbols(symbols))
    sources = glob.glob(os.path.join(r_dir, "**", "R.java"), recursive=True)
    subprocess.run(["javac", "-nowarn", "-d", classes, "--release", "17"] + sources, check=True)
    with open(stamp, "w") as handle:
        handle.write(digest)


def read_table(path):
    """{class: {name: value}} of aapt's R.java, where value is a Java literal."""
    text = re.sub(r"/\*.*?\*/", "", open(path, encoding="utf-8").read(), flags=re.S)
    table = {}
    for block in re.finditer(r"public static final class (\w+) \{(.*?)\n    \}", text, re.S):
        fields = table.setdefault(block.group(1), {})
        for name, value in re.findall(r"public static final int(?:\[\])? (\w+)\s*=\s*([^;]+);", block.group(2), re.S):
            fields[name] = " ".join(value.split())
    return table


def read_symbols(path):
    """{class: {name}} of a library's R.txt."""
    symbols = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split()
        if len(parts) >= 3:
            symbols.setdefault(parts[1], set()).add(parts[2])
    return symbols


def write_r(r_dir, package, table, symbols):
    folder = os.path.join(r_dir, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as handle:
        handle.write(f"package {package};\n\npublic final class R {{\n")
        for kind in sorted(table):
            names = [n for n in sorted(table[kind]) if symbols is None or n in symbols.get(kind, ())]
            if not names:
                continue
            handle.write(f"    public static final class {kind} {{\n")
            for name in names:
                value = table[kind][name]
                array = "[]" if value.startswith("{") else ""
                handle.write(f"        public static final int{array} {name} = {value};\n")
            handle.write("    }\n")
        handle.write("}\n")


def check_ids(table, given_ids):
    wrong = [f"R.{kind}.{name}: given 0x{value & 0xffffffff:08x}, table {table[kind][name]}"
             for (kind, name), value in sorted(given_ids.items())
             if kind in PINNED_TYPES and name in table.get(kind, {}) and int(table[kind][name], 16) != value & 0xffffffff]
    if wrong:
        sys.stderr.write("\n".join(wrong) + "\n")
        raise SystemExit("given resource ids and the table disagree")


def write_test_config():
    folder = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "test_config.properties"), "w") as handle:
        handle.write(f"android_resource_apk={os.path.join(TARGET, 'resources.ap_')}\n")
        handle.write(f"android_merged_manifest={os.path.join(SRC, 'AndroidManifest.xml')}\n")
        handle.write(f"android_custom_package={APP_PACKAGE}\n")


def main():
    classpath = sys.argv[sys.argv.index("--classpath") + 1] if "--classpath" in sys.argv else ""
    stage_sources()
    package_resources(classpath)
    write_test_config()


if __name__ == "__main__":
    main()
