#!/usr/bin/env python3
"""Unpacks the AARs, compiles resources with Debian's aapt and writes R for the app and each library.

Usage: resources.py TARGET_DIR [GEN_DIR CLASSES_DIR TEST_CLASSES_DIR]
Reads TARGET_DIR/aars.txt (written by maven-dependency-plugin:build-classpath).
"""
import os, re, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1])
GEN = sys.argv[2] if len(sys.argv) > 2 else os.path.join(TARGET, "generated-sources", "r")
CLASSES = sys.argv[3] if len(sys.argv) > 3 else os.path.join(TARGET, "classes")
TEST_CLASSES = sys.argv[4] if len(sys.argv) > 4 else os.path.join(TARGET, "test-classes")
APP_PACKAGE = "com.dratevan.map"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# Packages whose R.java is kept in src/main/java: they stay as they are.
KEEP_R = {"androidx.lifecycle.service", "androidx.lifecycle.viewmodel.savedstate"}
TEST_ONLY = ("androidx/test/",)


def fix_resources(res):
    """aapt v1 rejects some newer resource syntax; the unpacked copies are rewritten to forms it accepts."""
    for folder, _, files in os.walk(res):
        for name in files:
            if not name.endswith(".xml"):
                continue
            path = os.path.join(folder, name)
            text = open(path, encoding="utf-8").read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
            new = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", new)
            new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                         r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
            new = re.sub(r'@android:color/system_[a-z0-9_]+', "#FF808080", new)
            if os.path.basename(folder).startswith("layout"):
                new = re.sub(r'"@id/', '"@+id/', new)
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(TARGET, "aars", name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out + ".tmp")
        if os.path.isdir(os.path.join(out + ".tmp", "res")):
            fix_resources(os.path.join(out + ".tmp", "res"))
        os.rename(out + ".tmp", out)
    dest = TEST_CLASSES if any(t in aar for t in TEST_ONLY) else CLASSES
    jars = [os.path.join(out, "classes.jar")]
    libs = os.path.join(out, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    stamp = os.path.join(dest, ".aar-" + name)
    if not os.path.exists(stamp):
        os.makedirs(dest, exist_ok=True)
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for member in z.namelist():
                        if not member.startswith("META-INF/") or member.startswith("META-INF/services/"):
                            z.extract(member, dest)
        open(stamp, "w").close()
    return out


def read_symbols(path):
    symbols = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, entries, final):
    types = {}
    for (kind, name), (java_type, value) in entries:
        types.setdefault(kind, []).append((name, java_type, value))
    modifier = "public static final " if final else "public static "
    lines = ["package %s;" % package, "", "public final class R {"]
    for kind in sorted(types):
        lines.append("    public static final class %s {" % kind)
        for name, java_type, value in sorted(types[kind]):
            lines.append("        %s%s %s = %s;" % (modifier, java_type, name, value))
        lines.append("    }")
    lines.append("}")
    folder = os.path.join(GEN, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    open(os.path.join(folder, "R.java"), "w", encoding="utf-8").write("\n".join(lines) + "\n")


def main():
    aars = [a for a in open(os.path.join(TARGET, "aars.txt")).read().strip().split(os.pathsep) if a]
    unpacked = [unpack(a) for a in aars]
    res_dirs = [os.path.join(ROOT, "src", "main", "res")]
    res_dirs += [os.path.join(u, "res") for u in unpacked
                 if os.path.isdir(os.path.join(u, "res")) and os.listdir(os.path.join(u, "res"))]
    symbols_dir = os.path.join(TARGET, "r-symbols")
    os.makedirs(symbols_dir, exist_ok=True)
    os.makedirs(GEN, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK]
    for d in res_dirs:
        cmd += ["-S", d]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-J", GEN, "--custom-package", APP_PACKAGE, "--output-text-symbols", symbols_dir,
            "-F", os.path.join(TARGET, "resources.ap_")]
    subprocess.run(cmd, check=True)
    app = read_symbols(os.path.join(symbols_dir, "R.txt"))
    for u in unpacked:
        manifest = os.path.join(u, "AndroidManifest.xml")
        r_txt = os.path.join(u, "R.txt")
        if not (os.path.exists(manifest) and os.path.exists(r_txt)):
            continue
        package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
        if package in KEEP_R or package == APP_PACKAGE:
            continue
        entries = [(key, app[key]) for key in read_symbols(r_txt) if key in app]
        if entries:
            write_r(package, entries, False)


if __name__ == "__main__":
    main()
