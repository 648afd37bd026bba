#!/bin/sh
# Compiles the whole of src/main/java, the files of left-out.txt too, and counts the compile errors per file:
# Kotlin over the whole tree (each error once), then javac over every Java file against the classes of the normal build.
# Writes $T/whole-tree.txt (count, file; most first) and prints the totals.
set -u
cd "$(dirname "$0")/.."
T=${BUILD_DIR:-target}   # BUILD_DIR=target-x: a build folder of its own
M="mvn -B -Dstyle.color=never -DbuildDir=$PWD/$T"
mkdir -p "$T"
$M -q compile > $T/normal.log 2>&1 || echo "(the normal build fails: see $T/normal.log)"
$M -Dwhole=true compile > $T/whole-kotlin.log 2>&1
$M -q -Dwhole=false generate-sources > /dev/null 2>&1   # the mirror back to the build's own files
$M -q dependency:build-classpath -Dmdep.outputFile=$T/cp.txt > /dev/null
find src/main/java -name '*.java' > $T/whole-java.txt
rm -rf $T/whole-java && mkdir -p $T/whole-java
javac -d $T/whole-java -proc:none -nowarn -encoding UTF-8 -Xmaxerrs 100000 \
  -cp "$T/classes:$(cat $T/cp.txt)" @$T/whole-java.txt > $T/whole-java.log 2>&1
{ grep -E "^\\[ERROR\\] file://[^ ]*/$T/src/" $T/whole-kotlin.log | sort -u | grep -oE "/$T/src/[^:]+" | sed "s|/$T/src/||"
  grep -oE '^src/main/java/[^:]+\.java:[0-9]+: error' $T/whole-java.log | sed 's|^src/main/java/||; s|:[0-9]*: error$||'
} | sort | uniq -c | sort -rn > $T/whole-tree.txt
echo "whole tree: $(awk '{s+=$1} END {print s+0}' $T/whole-tree.txt) errors in $(wc -l < $T/whole-tree.txt) files" \
  "(Kotlin $(grep '^\[ERROR\] file://' $T/whole-kotlin.log | sort -u | wc -l), Java $(grep -cE '^src/main/java/.*: error' $T/whole-java.log)); per file: $T/whole-tree.txt"
