#!/usr/bin/env bash
# Android resource steps of the Maven build (pom.xml runs it; there is no Gradle here).
#   res.sh unpack          unzip the library AARs: classes into target/classes (test AARs into
#                          target/test-classes), res and manifests into target/aar/<name>
#   res.sh link FRAMEWORK  link src/main/res and the libraries' res with Debian's aapt into
#                          target/resources.ap_ and R classes under target/generated-sources/r
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
case "$1" in
unpack)
  mkdir -p "$t/aar" "$t/classes" "$t/test-classes"
  for scope in main test; do
    out=$t/classes; [ "$scope" = test ] && out=$t/test-classes
    for aar in "$t/aars/$scope"/*.aar; do
      [ -e "$aar" ] || continue
      d=$t/aar/$(basename "$aar" .aar)
      [ -d "$d" ] && continue
      mkdir -p "$d" && unzip -qo "$aar" -d "$d"
      for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$out"
      done
      [ -d "$d/res" ] || continue
      # Debian's aapt (v1) reads only the older forms of these library resources.
      find "$d/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#"@id/#"@+id/#g' {} +
    done
  done
  # Manifests for the merger, packages whose R classes the libraries need at run time.
  ls "$t"/aar/*/AndroidManifest.xml | paste -sd: > "$t/aar/manifests.txt"
  for d in "$t"/aar/*/; do
    if [ -s "$d/R.txt" ] && [ -d "$d/res" ]; then
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1
    fi
  done | sort -u | paste -sd: > "$t/aar/packages.txt"
  ;;
link)
  rm -rf "$t/generated-sources/r" && mkdir -p "$t/generated-sources/r"
  args=()
  for d in "$t"/aar/*/res; do args+=(-S "$d"); done
  aapt package -f --auto-add-overlay -M "$t/AndroidManifest.xml" -S src/main/res "${args[@]}" \
    -I "$2" --extra-packages "$(cat "$t/aar/packages.txt"):unnamed" \
    -m -J "$t/generated-sources/r" -F "$t/resources.ap_"
  ;;
esac
