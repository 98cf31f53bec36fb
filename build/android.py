#!/usr/bin/env python3
"""Android build steps that Maven has no plug-in for here.

Unpacks the AARs that maven-dependency-plugin copied to <target>/aars, puts their classes on the
class path (target/classes; Robolectric's own androidx.test AARs in target/test-classes), merges
their manifests into the app's, and has Debian's aapt write R for the app and for each library
package, plus the resource apk that Robolectric reads (named in test_config.properties).
"""
import glob
import os
import re
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

ANDROID = "http://schemas.android.com/apk/res/android"
TOOLS = "http://schemas.android.com/tools"
A = "{%s}" % ANDROID
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
COMPONENTS = ("activity", "activity-alias", "service", "receiver", "provider")

target = os.path.abspath(sys.argv[1])
base = os.path.dirname(target)
aar_dir = os.path.join(target, "aar")
ET.register_namespace("android", ANDROID)
ET.register_namespace("tools", TOOLS)


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(aar_dir, name)
    stamp = os.path.join(out, ".unpacked")
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar):
        return out
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    # aapt 10 reads <id name="x"/> in values only as <item type="id" .../>
    for values in glob.glob(os.path.join(out, "res", "values*", "*.xml")):
        with open(values, encoding="utf-8") as f:
            text = f.read()
        fixed = re.sub(r"<id name=(\"[^\"]*\")\s*/>", r'<item type="id" name=\1/>', text)
        if fixed != text:
            with open(values, "w", encoding="utf-8") as f:
                f.write(fixed)
    classes = "test-classes" if name.startswith("androidx.test.") else "classes"
    for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(os.path.join(target, classes),
                             [n for n in z.namelist() if not n.startswith("META-INF/")])
    open(stamp, "w").close()
    return out


def package_of(manifest):
    return ET.parse(manifest).getroot().get("package")


def expand(element, package):
    for key in (A + "name", A + "targetActivity"):
        value = element.get(key)
        if value and value.startswith("."):
            element.set(key, package + value)
        elif value and "." not in value and element.tag in COMPONENTS:
            element.set(key, package + "." + value)


def strip_tools(element):
    for key in list(element.attrib):
        if key.startswith("{%s}" % TOOLS):
            del element.attrib[key]
    for child in element:
        strip_tools(child)


def merge(app_manifest, libraries, app_package):
    tree = ET.parse(app_manifest)
    root = tree.getroot()
    application = root.find("application")
    if application is None:
        application = ET.SubElement(root, "application")
    components = {(c.tag, c.get(A + "name")): c for c in application if c.tag in COMPONENTS}
    named = {(e.tag, e.get(A + "name")) for e in root if e.get(A + "name")}
    for manifest in libraries:
        text = open(manifest, encoding="utf-8").read().replace("${applicationId}", app_package)
        lib = ET.fromstring(text)
        package = lib.get("package")
        for element in lib:
            strip_tools(element)
            if element.tag in ("uses-permission", "permission", "uses-feature"):
                key = (element.tag, element.get(A + "name"))
                if key not in named:
                    named.add(key)
                    root.insert(list(root).index(application), element)
            elif element.tag == "application":
                for component in element:
                    expand(component, package)
                    key = (component.tag, component.get(A + "name"))
                    if component.tag not in COMPONENTS:
                        if component.tag == "meta-data" and not any(
                                m.get(A + "name") == key[1] for m in application.findall("meta-data")):
                            application.append(component)
                        continue
                    if key in components:
                        mine = components[key]
                        names = {m.get(A + "name") for m in mine.findall("meta-data")}
                        for meta in component.findall("meta-data"):
                            if meta.get(A + "name") not in names:
                                mine.append(meta)
                    else:
                        components[key] = component
                        application.append(component)
    strip_tools(root)
    merged = os.path.join(target, "AndroidManifest.xml")
    tree.write(merged, encoding="utf-8", xml_declaration=True)
    return merged


def main():
    os.makedirs(aar_dir, exist_ok=True)
    libraries = [unpack(aar) for aar in sorted(glob.glob(os.path.join(target, "aars", "*.aar")))]
    libraries = [l for l in libraries if not os.path.basename(l).startswith("androidx.test.")]
    app_manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    app_package = package_of(app_manifest)
    lib_manifests = [os.path.join(l, "AndroidManifest.xml") for l in libraries
                     if os.path.exists(os.path.join(l, "AndroidManifest.xml"))]
    merged = merge(app_manifest, lib_manifests, app_package)
    packages = sorted({package_of(m) for m in lib_manifests} - {app_package})
    gen = os.path.join(target, "generated-sources", "r")
    os.makedirs(gen, exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", merged,
               "-I", FRAMEWORK, "-J", gen, "-F", os.path.join(target, "resources.ap_"),
               "-S", os.path.join(base, "src", "main", "res")]
    for library in libraries:
        res = os.path.join(library, "res")
        if os.path.isdir(res) and os.listdir(res):
            command += ["-S", res]
    if packages:
        command += ["--extra-packages", ":".join(packages)]
    subprocess.run(command, check=True)
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n"
                % (os.path.join(target, "resources.ap_"), merged, app_package))


main()
