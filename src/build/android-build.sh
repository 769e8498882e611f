#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml), once the AARs are copied to $AAR_DIR/{main,test}:
# unpacks each AAR, puts its classes into target/classes (test AARs: target/test-classes), then
# runs Debian's aapt over the app's and the AARs' resources, writing the R classes to $GEN_DIR
# and the resources apk that Robolectric loads to $OUT_DIR/resources.ap_.
set -euo pipefail
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-build.sh: apt-get install -y aapt android-framework-res unzip" >&2
  exit 1
fi
mkdir -p "$OUT_DIR" "$CLASSES_DIR" "$TEST_CLASSES_DIR"

unpack() { # $1 = folder of .aar files, $2 = classes folder; prints the unpacked folders
  local aar dir jar
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    dir="${aar%.aar}"
    if [ ! -f "$dir/.unpacked" ]; then
      rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
      done
      touch "$dir/.unpacked"
    fi
    echo "$dir"
  done | LC_ALL=C sort
}
mapfile -t AARS < <(unpack "$AAR_DIR/main" "$CLASSES_DIR")
unpack "$AAR_DIR/test" "$TEST_CLASSES_DIR" >/dev/null
rm -f "$CLASSES_DIR/META-INF/MANIFEST.MF" "$TEST_CLASSES_DIR/META-INF/MANIFEST.MF"

# the app's res first (it wins), then each AAR's as an overlay; an R class for each library package
RES_ARGS=(-S "$APP_RES")
PACKAGES=()
for d in "${AARS[@]}"; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
  [ -s "$d/R.txt" ] && PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf "$GEN_DIR" && mkdir -p "$GEN_DIR"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" --extra-packages "$(printf '%s\n' "${PACKAGES[@]}" | LC_ALL=C sort -u | paste -sd: -)" \
  -J "$GEN_DIR" -F "$OUT_DIR/resources.ap_"
