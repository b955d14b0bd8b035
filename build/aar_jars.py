#!/usr/bin/env python3
"""Makes the AAR-only libraries usable by Maven as plain jars.

Maven puts no AAR on a class path, and many POMs name AAR-only libraries without a type, so
Maven asks for a jar that isn't published. This asks Maven to resolve the project; for each jar
it can't find, it fetches the AAR beside it and installs the AAR's classes.jar (with libs/*.jar
merged in) as that jar in the local repository. Repeats until resolution succeeds.
"""
import io
import os
import re
import subprocess
import sys
import urllib.request
import zipfile

REPO_URL = os.environ.get("MAVEN_REPO_URL", "https://repo.maven.apache.org/maven2")
LOCAL = os.path.expanduser(os.environ.get("MAVEN_LOCAL_REPO", "~/.m2/repository"))
PROJECT_GROUP = "com.ixvatia"
MISSING = re.compile(r"([A-Za-z0-9_.\-]+):([A-Za-z0-9_.\-]+):jar:(?:([A-Za-z0-9_.\-]+):)?([A-Za-z0-9_.\-]+)(?: \(absent\))?")


def artifact_dir(group, artifact, version):
    return os.path.join(LOCAL, *group.split("."), artifact, version)


def install(group, artifact, classifier, version):
    folder = artifact_dir(group, artifact, version)
    os.makedirs(folder, exist_ok=True)
    suffix = "-" + classifier if classifier else ""
    aar = os.path.join(folder, f"{artifact}-{version}{suffix}.aar")
    if not os.path.exists(aar):
        url = f"{REPO_URL}/{group.replace('.', '/')}/{artifact}/{version}/{artifact}-{version}{suffix}.aar"
        print("fetch", url)
        try:
            with urllib.request.urlopen(url) as response, open(aar + ".part", "wb") as out:
                out.write(response.read())
        except OSError as error:
            print("cannot fetch", url, error)
            return False
        os.replace(aar + ".part", aar)
    jar = os.path.join(folder, f"{artifact}-{version}{suffix}.jar")
    seen = set()
    with zipfile.ZipFile(aar) as source, zipfile.ZipFile(jar + ".part", "w", zipfile.ZIP_DEFLATED) as target:
        inner = ["classes.jar"] + [n for n in source.namelist() if n.startswith("libs/") and n.endswith(".jar")]
        for name in inner:
            if name not in source.namelist():
                continue
            with source.open(name) as raw:
                with zipfile.ZipFile(io.BytesIO(raw.read())) as classes:
                    for entry in classes.infolist():
                        if entry.filename in seen or entry.is_dir():
                            continue
                        seen.add(entry.filename)
                        target.writestr(entry.filename, classes.read(entry.filename))
        if not seen:
            target.writestr("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\n")
    os.replace(jar + ".part", jar)
    for name in os.listdir(folder):
        if name.endswith(".lastUpdated"):
            os.remove(os.path.join(folder, name))
    print("installed", jar)
    return True


def main():
    mvn = os.environ.get("MVN", "mvn")
    args = [mvn, "-B", "-q", "dependency:resolve", "dependency:resolve-plugins"] + sys.argv[1:]
    for _ in range(8):
        result = subprocess.run(args, capture_output=True, text=True)
        if result.returncode == 0:
            return 0
        text = result.stdout + result.stderr
        missing = set()
        for line in text.splitlines():
            if "could not be resolved" in line or "Could not find artifact" in line or "was not found" in line:
                for group, artifact, classifier, version in MISSING.findall(line):
                    if group != PROJECT_GROUP:
                        missing.add((group, artifact, classifier, version))
        if not missing:
            sys.stdout.write(text)
            return 1
        if not all([install(*item) for item in sorted(missing)]):
            return 1
    return 1


if __name__ == "__main__":
    sys.exit(main())
