#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): what the Android Gradle plugin would do, with Debian's aapt.

Unpacks the AARs that Maven copied to target/aar/{main,test} (their classes into target/classes or
target/test-classes), rewrites the library resources that aapt v1 rejects, links everything into
target/resources.ap_ and writes each library's R class with the merged ids to
target/generated-sources/library-r. The app's own R is the hand-written one in src/main/java.
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
target = os.path.abspath(sys.argv[1])
root = os.path.dirname(target)


def unpack(aar, classes_dir):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(target, "aar", "unpacked", name)
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    jars = [os.path.join(out, "classes.jar")]
    libs = os.path.join(out, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith("META-INF/")])
    return out


def api_level(folder):
    m = re.search(r"-v(\d+)", folder)
    return int(m.group(1)) if m else 0


def rewrite_res(lib):
    """Copies lib/res to target/aar/res/<lib>, changed where aapt v1 would refuse it."""
    src = os.path.join(lib, "res")
    dst = os.path.join(target, "aar", "res", os.path.basename(lib))
    shutil.rmtree(dst, ignore_errors=True)
    texts = {}
    for folder in sorted(os.listdir(src)):
        if api_level(folder) >= 31:  # these name framework resources newer than framework-res
            continue
        for f in os.listdir(os.path.join(src, folder)):
            path = os.path.join(folder, f)
            if f.endswith(".xml"):
                with open(os.path.join(src, path), encoding="utf-8") as fh:
                    texts[path] = fh.read()
            else:
                os.makedirs(os.path.join(dst, folder), exist_ok=True)
                shutil.copy(os.path.join(src, path), os.path.join(dst, path))
    macros = {}
    for text in texts.values():
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    for path, text in texts.items():
        text = re.sub(r"\s*<macro name=[^>]*>[^<]*</macro>", "", text)
        while "@macro/" in text:
            text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
        text = re.sub(r"<id name=", '<item type="id" name=', text)
        text = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', text)
        text = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r"\1", text)
        text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
        text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        if path.startswith("layout"):
            text = text.replace('"@id/', '"@+id/')
        os.makedirs(os.path.dirname(os.path.join(dst, path)), exist_ok=True)
        with open(os.path.join(dst, path), "w", encoding="utf-8") as fh:
            fh.write(text)
    return dst


def symbols(path):
    """R.txt lines: 'int type name value' or 'int[] styleable name { values }'."""
    table = {}
    with open(path) as fh:
        for line in fh:
            kind, typ, name, value = line.strip().split(" ", 3)
            table[(typ, name)] = (kind, value)
    return table


def write_library_r(lib, merged, out_root):
    manifest = open(os.path.join(lib, "AndroidManifest.xml"), encoding="utf-8").read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    rtxt = os.path.join(lib, "R.txt")
    jar = os.path.join(lib, "classes.jar")
    if not os.path.exists(rtxt) or not os.path.exists(jar):
        return
    ref = (package.replace(".", "/") + "/R$").encode()
    with zipfile.ZipFile(jar) as z:
        if not any(ref in z.read(n) for n in z.namelist() if n.endswith(".class")):
            return
    classes = {}
    for (typ, name), _ in symbols(rtxt).items():
        if (typ, name) in merged:
            kind, value = merged[(typ, name)]
            classes.setdefault(typ, []).append("    public static %s %s = %s;" % (
                kind, name, "new int[] " + value if kind == "int[]" else value))
    body = "".join("  public static final class %s {\n%s\n  }\n" % (t, "\n".join(f)) for t, f in sorted(classes.items()))
    out = os.path.join(out_root, package.replace(".", "/"))
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "R.java"), "w") as fh:
        fh.write("package %s;\n\npublic final class R {\n%s}\n" % (package, body))


def main():
    libs = []
    for kind, classes in (("main", "classes"), ("test", "test-classes")):
        d = os.path.join(target, "aar", kind)
        os.makedirs(os.path.join(target, classes), exist_ok=True)
        for aar in sorted(os.listdir(d)) if os.path.isdir(d) else []:
            lib = unpack(os.path.join(d, aar), os.path.join(target, classes))
            if kind == "main":
                libs.append(lib)
    res_dirs = [rewrite_res(lib) for lib in libs if os.path.isdir(os.path.join(lib, "res"))]
    gen = os.path.join(target, "aapt-r")
    os.makedirs(gen, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(root, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-F", os.path.join(target, "resources.ap_"), "-J", gen, "--output-text-symbols", gen,
           "-S", os.path.join(root, "src/main/res")]
    for d in res_dirs:
        cmd += ["-S", d]
    subprocess.run(cmd, check=True)
    merged = symbols(os.path.join(gen, "R.txt"))
    out_root = os.path.join(target, "generated-sources", "library-r")
    shutil.rmtree(out_root, ignore_errors=True)
    for lib in libs:
        write_library_r(lib, merged, out_root)


main()
