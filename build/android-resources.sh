#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources), cwd = project dir.
# Args: <app package> <framework-res.apk for aapt -I> <android-all jar (SDK 35)>
#  1. unzips every AAR that maven-dependency-plugin copied to target/aar/{main,test}/*.aar and
#     puts its classes.jar (+ libs/*.jar) into target/classes resp. target/test-classes
#  2. aapt (v1) links app res + all main AAR res into target/android/resources.ap_ and writes
#     R.java for the app package and for every library package that has resources
#  3. writes com/android/tools/test_config.properties (read by Robolectric) into target/test-classes
set -euo pipefail
PKG=$1; FRAMEWORK=$2; ANDROID_ALL=$3
T=target; GEN=$T/generated-sources/r; OUT=$T/android
mkdir -p "$GEN" "$OUT" "$T/classes" "$T/test-classes"

unz() { unzip -q -o "$@" || [ $? -eq 11 ]; }   # 11: some name pattern matched nothing, fine

# --- 1. AAR contents --------------------------------------------------------------------------
for scope in main test; do
  classes=$T/classes; [ $scope = test ] && classes=$T/test-classes
  for aar in "$T"/aar/$scope/*.aar; do
    d=${aar%.aar}
    [ -f "$d/.unpacked" ] && continue
    rm -rf "$d"; mkdir -p "$d"
    unz "$aar" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml R.txt -d "$d"
    # aapt v1 does not know aapt2's <id name="x"/> shorthand (activity, lifecycle, savedstate use it)
    [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec \
      sed -i -E 's#<id name="([^"]*)"( */>|></id>)#<item name="\1" type="id"/>#g' {} +
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unz "$j" -d "$classes" -x META-INF/MANIFEST.MF
    done
    touch "$d/.unpacked"
  done
done

# --- 2. resources: app res first (wins), then every main-scope AAR with res/ ------------------
res_dirs=(); pkgs=()
[ -d src/main/res ] && res_dirs+=(src/main/res)
for aar in "$T"/aar/main/*.aar; do
  d=${aar%.aar}
  [ -d "$d/res" ] && res_dirs+=("$d/res")
  if [ -s "$d/R.txt" ]; then   # library code references <its package>.R
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
res_args=(); for r in "${res_dirs[@]}"; do res_args+=(-S "$r"); done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v -x -e "$PKG" -e '' | sort -u | paste -sd:)

# android: attributes used in those resources but unknown to the API-29 framework-res.apk
# (today only android:lStar, API 31): declare them with their real SDK-35 ids (javap on
# android-all's android.R$attr) in a tiny extra "android" package passed as a second -I.
# Nothing is dropped, and the styleables carry the ids the SDK-35 runtime uses.
fw_args=(-I "$FRAMEWORK")
used=$(grep -rhoE '(android:[A-Za-z_]+=|name="android:[A-Za-z_]+")' "${res_dirs[@]}" \
       | sed -E 's/name="android:([A-Za-z_]+)"/\1/; s/android:([A-Za-z_]+)=/\1/' | sort -u)
known=$(aapt dump resources "$FRAMEWORK" 2>/dev/null | grep -oE 'android:attr/[A-Za-z_]+' | sed 's#.*/##' | sort -u)
missing=$(comm -23 <(echo "$used") <(echo "$known"))
if [ -n "$missing" ]; then
  ids=$(javap -constants -cp "$ANDROID_ALL" 'android.R$attr')
  x=$OUT/extra-framework-attrs; rm -rf "$x"; mkdir -p "$x/res/values"
  echo '<manifest package="android"/>' > "$x/AndroidManifest.xml"
  { echo '<resources>'
    for a in $missing; do
      id=$(echo "$ids" | sed -n "s/.* int $a = \([0-9]*\);/\1/p")
      [ -n "$id" ] || { echo "android:$a is not in SDK 35 either" >&2; exit 1; }
      echo "  <attr name=\"$a\" format=\"reference|string|integer|float|boolean|color|dimension|fraction\"/>"
      printf '  <public type="attr" name="%s" id="0x%08x"/>\n' "$a" "$id"
    done
    echo '</resources>'; } > "$x/res/values/attrs.xml"
  aapt package -f -x -M "$x/AndroidManifest.xml" -S "$x/res" -F "$x.apk" 2>/dev/null
  fw_args+=(-I "$x.apk")
fi

# (the grep only hides aapt's harmless complaints about the extra package's sparse attr table)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${fw_args[@]}" "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -J "$GEN" --extra-packages "$extra" -F "$OUT/resources.ap_" \
  2> >(grep -v -E 'entry count inconsistent|is beyond type entryCount|is larger than entry count' >&2)

# --- 3. Robolectric build-system API (4.18.1 reads exactly these three keys) -----------------
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$OUT/resources.ap_
android_custom_package=$PKG
EOP
echo "android-resources: $(ls "$T"/aar/main/*.aar | wc -l) main + $(ls "$T"/aar/test/*.aar | wc -l) test AARs;" \
     "R for $PKG + $(echo "$extra" | tr ':' '\n' | wc -l) library packages;" \
     "framework attrs added from SDK 35: ${missing:-none}"
