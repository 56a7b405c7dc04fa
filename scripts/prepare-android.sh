#!/usr/bin/env bash
# Build step run by maven-antrun-plugin in generate-sources (see pom.xml):
#  1. unpacks every AAR that maven-dependency-plugin copied to <build dir, $2>/aar: its classes go to target/classes;
#  2. pins resource ids: reads the first commit's R$*.java id tables and writes public.xml (and ids.xml)
#     for every name that the resources define, with the number the table gives;
#  3. runs aapt: R for the app, its own packages ($1, colon separated) and each AAR's package, and the
#     resource package target/resources.ap_;
#  4. writes com/android/tools/test_config.properties so that Robolectric finds manifest and resources.
set -euo pipefail
own_packages="$1"
base=$(cd "$(dirname "$0")/.." && pwd)
t="$2"
res="$base/src/main/res"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/aar-x"

res_args=()
packages="$own_packages"
for aar in "$t"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  x="$t/aar-x/$name"
  if [ ! -d "$x" ]; then
    mkdir -p "$x"
    unzip -q -o "$aar" -d "$x"
  fi
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -e "$jar" ] && { unzip -q -o "$jar" -d "$t/classes" -x "META-INF/*" || [ $? -eq 11 ]; }
  done
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then res_args+=(-S "$x/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done

# AARs that only the tests use (androidx.test for Robolectric): classes only.
mkdir -p "$t/test-classes"
for aar in "$t"/aar-test/*.aar; do
  [ -e "$t/aar/$(basename "$aar")" ] && continue
  x="$t/aar-x/test-$(basename "$aar" .aar)"
  [ -d "$x" ] || { mkdir -p "$x"; unzip -q -o "$aar" -d "$x"; }
  [ -e "$x/classes.jar" ] && { unzip -q -o "$x/classes.jar" -d "$t/test-classes" -x "META-INF/*" || [ $? -eq 11 ]; }
done

# Resource ids: the R$*.java tables hold the numbers the app was built with.
gen="$t/generated-res/values"
mkdir -p "$gen"
defined() { # type name: does src/main/res define it?
  local type=$1 name=$2
  case $type in
    id) return 0;;
    string|integer|color|dimen|bool|style|array|attr)
      grep -rqsE "<($type|item|string-array|integer-array)[^>]* name=\"$name\"" "$res"/values* ;;
    *) compgen -G "$res/$type*/$name.*" > /dev/null ;;
  esac
}
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  find "$base/src/main/java" -name 'R$*.java' | sort | while read -r f; do
    type=$(basename "$f" .java); type=${type#R\$}
    grep -oE 'public static final int [A-Za-z0-9_]+ = (0x[0-9a-fA-F]+|[0-9]+);' "$f" |
      sed -E 's/.* int ([A-Za-z0-9_]+) = (.*);/\1 \2/' | while read -r name value; do
        echo "$type $name $((value))"
      done
  done | sort -u -k1,2 | while read -r type name value; do
    if defined "$type" "$name"; then
      printf '  <public type="%s" name="%s" id="0x%08x"/>\n' "$type" "$name" "$value"
      [ "$type" = id ] && printf '  <item type="id" name="%s"/>\n' "$name"
    fi
  done
  echo '</resources>'
} > "$gen/public.xml"

own_res=()
[ -d "$res" ] && own_res=(-S "$res")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${own_res[@]}" -S "$t/generated-res" "${res_args[@]}" \
  -I "$framework" \
  -J "$t/generated-sources/r" \
  --extra-packages "$packages" \
  -F "$t/resources.ap_"

mkdir -p "$t/classes/com/android/tools"
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.prilenex.trip.android.client
PROPS
