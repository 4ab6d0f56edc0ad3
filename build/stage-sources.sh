#!/usr/bin/env bash
# Run by Maven (generate-sources), cwd = project dir. Copies src/main/java into target/staged/java,
# leaving out the files listed in build/excluded.txt (files that don't compile yet; the list only shrinks).
set -euo pipefail
S=target/staged/java
rm -rf "$S"; mkdir -p "$S"
cp -r src/main/java/. "$S"/
{ grep -v -E '^\s*(#|$)' build/excluded.txt || true; } | while read -r f; do rm -f "$S/$f"; done
echo "stage-sources: $(find "$S" -type f | wc -l) files staged, $(grep -cv -E '^\s*(#|$)' build/excluded.txt || true) left out"
