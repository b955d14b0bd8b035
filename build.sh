#!/usr/bin/env bash
# Runs Maven on this project after making the AAR libraries' classes available as the jars that
# Maven asks for (build/aar_jars.py; skipped while pom.xml is unchanged). Arguments go to Maven:
#   ./build.sh test                                  build and run the tests
#   ./build.sh -q test-compile exec:exec@start       start the app under Robolectric
set -euo pipefail
cd "$(dirname "$0")"
stamp="$HOME/.m2/repository/.aar-jars-$(sha256sum pom.xml build/aar_jars.py | sha256sum | cut -c1-16)"
if [ ! -f "$stamp" ]; then
  python3 build/aar_jars.py
  touch "$stamp"
fi
exec mvn -B "$@"
