#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:
#   android-build.sh <basedir> <build dir> <framework-res.apk> <java.home>
# Needs: target/aar-files/*.aar and target/aar-test-files/*.aar (maven-dependency-plugin copy-dependencies).
set -euo pipefail
BASE=$1; OUT=$2; FRAMEWORK_RES=$3; JAVA_HOME_DIR=$4
AAR_DIR=$OUT/aar
GEN=$OUT/generated-sources/r
APK=$OUT/robolectric/resources.ap_
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

# 0. unzip every AAR into target/aar/<artifactId>/ (test AARs: target/aar-test/<artifactId>/)
rm -rf "$AAR_DIR" "$OUT/aar-test"
for f in "$OUT"/aar-files/*.aar; do
  d=$AAR_DIR/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
done
for f in "$OUT"/aar-test-files/*.aar; do
  [ -f "$f" ] || continue
  d=$OUT/aar-test/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" classes.jar -d "$d"
done

# 0b. make AGP-built library values readable by aapt 1 (Debian's aapt, Android 10):
#   <id name="x"/>                           -> <item type="id" name="x"/>
#   <attr format="float" name="android:alpha"/> -> <attr name="android:alpha"/>  (no re-typing framework attrs)
for f in "$AAR_DIR"/*/res/values*/*.xml; do
  [ -f "$f" ] || continue
  sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g;
             s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g;
             s#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' "$f"
done
#   "@id/x" used before any "@+id/x" (aapt 2 creates ids on the fly, aapt 1 does not) -> "@+id/x"
for f in "$AAR_DIR"/*/res/*/*.xml; do
  case "$f" in */values*/*) continue;; esac
  grep -q '"@id/' "$f" && sed -i 's#"@id/#"@+id/#g' "$f"
done

# 1. AAR classes (classes.jar and libs/*.jar) go into target/classes, which is on the
#    compile and the test class path.
mkdir -p "$OUT/classes"
for jar in "$AAR_DIR"/*/classes.jar "$AAR_DIR"/*/libs/*.jar; do
  [ -f "$jar" ] || continue
  unzip -qo "$jar" -d "$OUT/classes" -x 'META-INF/*' 2>&1 | grep -v 'excluded filename not matched' || true
done

# 2. aapt: app res first (wins), then every library res as an overlay; one R class per
#    library package (taken from its AndroidManifest.xml) for the libraries that have resources.
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$AAR_DIR"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "${d%/}/res")
  fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
rm -rf "$GEN"; mkdir -p "$GEN" "$(dirname "$APK")"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" --extra-packages "$EXTRA" \
  -F "$APK"

# 3. native-lib (the app's JNI library, src/main/cpp) for this host
if compgen -G "$BASE/src/main/cpp/*.c" >/dev/null; then
  mkdir -p "$OUT/native"
  gcc -shared -fPIC -O2 -I"$JAVA_HOME_DIR/include" -I"$JAVA_HOME_DIR/include/linux" \
    "$BASE"/src/main/cpp/*.c -o "$OUT/native/libnative-lib.so"
fi
