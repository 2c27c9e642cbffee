#!/bin/bash
# Developer check: compiles the named source files and, through -sourcepath, every own or stand-in class
# they reach, without the pom's exclude list. Run from the repo root after one `mvn -q -o generate-sources`
# (and again after changing res/). Usage: bash build/check.sh path/to/A.java [more files]
cd "$(dirname "$0")/.."
[ -f target/cp.txt ] || mvn -q -o dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/cp.txt >/dev/null
out=$(mktemp -d)
javac -d "$out" -encoding UTF-8 -proc:none -nowarn -Xmaxerrs 2000 -implicit:class -Xprefer:source \
  -cp "target/classes:$(cat target/cp.txt)" \
  -sourcepath "src/main/java:stubs/libs:target/generated-sources/r:stubs/server/src" "$@"
rc=$?; rm -rf "$out"; exit $rc
