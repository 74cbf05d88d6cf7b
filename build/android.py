#!/usr/bin/env python3
"""The Android part of the Maven build (generate-sources).

- target/src-main: the files of src/main/java that are in the build (all but the pom's app.excludes).
- The AARs' classes.jar (and libs/*.jar) unpacked into target/classes (test-scope AARs into target/test-classes).
- aapt over src/main/res and the AARs' res: R for com.valtetix.client, one R a library package, resources.ap_.
- com/android/tools/test_config.properties for Robolectric.
Usage: android.py <basedir> <targetdir> "<excluded paths>"
"""
import fnmatch
import os
import re
import shutil
import subprocess
import sys
import zipfile

APP_PACKAGE = "com.valtetix.client"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"

base, target = sys.argv[1], sys.argv[2]
excludes = sys.argv[3].split() if len(sys.argv) > 3 else []
src = os.path.join(base, "src/main/java")


def mirror_sources():
    out = os.path.join(target, "src-main")
    shutil.rmtree(out, ignore_errors=True)
    for root, _, files in os.walk(src):
        for f in files:
            path = os.path.join(root, f)
            rel = os.path.relpath(path, src)
            if any(fnmatch.fnmatch(rel, e) or rel.startswith(e.rstrip("/") + "/") for e in excludes):
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(path, dest)


def unpack_jar(data, stem, classes):
    with zipfile.ZipFile(data) as jar:
        for entry in jar.infolist():
            name = entry.filename
            if entry.is_dir() or name.upper().startswith("META-INF/MANIFEST") or re.match(r"META-INF/.*\.(SF|RSA|DSA)$", name):
                continue
            if name.endswith(".kotlin_module"):
                name = "META-INF/%s_%s" % (stem, os.path.basename(name))
            dest = os.path.join(classes, name)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            mode = "ab" if name.startswith("META-INF/services/") else "wb"
            with open(dest, mode) as out:
                out.write(jar.read(entry))
                if mode == "ab":
                    out.write(b"\n")


def fix_values(text):
    """aapt1 (Debian's, API 29 framework) reads what aapt2 writes only after these rewrites."""
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    for name, value in macros.items():
        text = text.replace("@macro/" + name, value)
    text = re.sub(r"<id name=", '<item type="id" name=', text)
    text = re.sub(r'<item type="id" name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<item type="id" name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<overlayable.*?</overlayable>", "", text, flags=re.S)
    text = re.sub(r'<attr format="[^"]+" (name="android:[^"]+")', r"<attr \1", text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]+"', r"\1", text)
    text = re.sub(r'\s*<item name="android:lStar"[^<]*</item>', "", text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
    text = re.sub(r'\s*<public [^>]*/>', "", text)
    return text


def newer_than_framework(name):
    """Folders for API levels past the framework that aapt builds against (29) are left out."""
    level = re.search(r"-v(\d+)/", name)
    return level is not None and int(level.group(1)) > 29


def fix_xml(text):
    text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
    return re.sub(r'"@id/', '"@+id/', text)


def unpack_aars():
    classes = os.path.join(target, "classes")
    libs = []
    main = set(os.listdir(os.path.join(target, "aars")))
    for folder, into in (("aars", classes), ("aars-test", os.path.join(target, "test-classes"))):
        for aar in sorted(os.listdir(os.path.join(target, folder))):
            if folder == "aars-test" and aar in main:
                continue
            stem = aar[:-4]
            out = os.path.join(target, "aar", stem)
            with zipfile.ZipFile(os.path.join(target, folder, aar)) as z:
                names = z.namelist()
                manifest = z.read("AndroidManifest.xml").decode()
                package = re.search(r'package="([^"]+)"', manifest).group(1)
                rtxt = z.read("R.txt").decode() if "R.txt" in names else ""
                if not os.path.exists(out + ".done"):
                    shutil.rmtree(out, ignore_errors=True)
                    for n in names:
                        if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                            unpack_jar(z.open(n), stem, into)
                        elif n.startswith("res/") and not n.endswith("/") and not newer_than_framework(n):
                            dest = os.path.join(out, n)
                            os.makedirs(os.path.dirname(dest), exist_ok=True)
                            data = z.read(n)
                            if n.endswith(".xml"):
                                text = data.decode("utf-8")
                                text = fix_values(text) if "/values" in n else fix_xml(text)
                                data = text.encode("utf-8")
                            with open(dest, "wb") as f:
                                f.write(data)
                    open(out + ".done", "w").close()
            if folder == "aars":
                libs.append((stem, package, rtxt))
    return libs


def run_aapt(libs):
    gen = os.path.join(target, "generated-sources/r")
    rdir = os.path.join(target, "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    os.makedirs(rdir, exist_ok=True)
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(base, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", os.path.join(base, "src/main/res")]
    for stem, _, _ in libs:
        if os.path.isdir(os.path.join(target, "aar", stem, "res")):
            cmd += ["-S", os.path.join(target, "aar", stem, "res")]
    assets = os.path.join(base, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-m", "-J", gen, "--custom-package", APP_PACKAGE, "--output-text-symbols", rdir,
            "-F", os.path.join(target, "resources.ap_")]
    subprocess.run(cmd, check=True)
    return gen, rdir


def library_r(libs, gen, rdir):
    values = {}
    for line in open(os.path.join(rdir, "R.txt")):
        parts = line.split(" ", 3)
        values[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    packages = {}
    for _, package, rtxt in libs:
        if package == APP_PACKAGE:
            continue
        for line in rtxt.splitlines():
            parts = line.split(" ", 3)
            if len(parts) != 4:
                continue
            # A symbol that aapt left out keeps the library's own value, so that the field the library's code
            # reads exists; an index of an android: attribute newer than the framework points at the app's
            # attribute of the same name (ColorStateListItem_android_lStar reads ColorStateListItem_lStar).
            value = values.get((parts[1], parts[2])) or values.get((parts[1], parts[2].replace("_android_", "_")))
            packages.setdefault(package, {}).setdefault(parts[1], {})[parts[2]] = value or (parts[0], parts[3])
    for package, types in packages.items():
        body = ["package %s;\n\npublic final class R {" % package]
        for rtype, entries in sorted(types.items()):
            body.append("  public static final class %s {" % rtype)
            for name, (jtype, value) in sorted(entries.items()):
                body.append("    public static final %s %s = %s;" % (jtype, name, value))
            body.append("  }")
        body.append("}\n")
        path = os.path.join(gen, package.replace(".", "/"), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w") as f:
            f.write("\n".join(body))


def robolectric_config():
    path = os.path.join(target, "test-classes/com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(base, "src/main/AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_merged_assets=%s\n" % os.path.join(base, "src/main/assets"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


mirror_sources()
libraries = unpack_aars()
r_sources, symbols = run_aapt(libraries)
library_r(libraries, r_sources, symbols)
robolectric_config()
