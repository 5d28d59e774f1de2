#!/usr/bin/env bash
# Prepares an Android (AAR-using) Maven module for compilation and Robolectric tests, without
# Gradle or the Android SDK. Run by maven-antrun-plugin in the generate-sources phase:
#   android-prep.sh <basedir> <builddir> <app-package>
# Needs: Debian packages aapt and android-framework-res; unzip.
# Input (written earlier in the same phase by maven-dependency-plugin:build-classpath):
#   <builddir>/aars.txt  ':'-separated AAR files of all scopes
# Outputs:
#   <builddir>/classes/                 classes.jar + libs/*.jar of every AAR, unzipped (test-only ones
#                                       too: this build makes no APK)
#   <builddir>/generated-sources/aapt/  R.java of the app (all resources) and of every AAR package
#                                       (its own R.txt symbols, with the ids of the merged table)
#   <builddir>/android/resources.ap_    resource APK: resources.arsc + binary manifest + res/
#   <builddir>/test-classes/com/android/tools/test_config.properties   (read by Robolectric)
#   <builddir>/src/{main,test}/java/    symlink mirrors of src/{main,test}/java minus the files matched
#                                       by <basedir>/compile-excludes.txt: what the compilers read
set -euo pipefail

BASEDIR=$1
BUILD=$2
APP_PKG=$3
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "android-prep: $AAPT not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-prep: unzip not found (apt-get install unzip)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-prep: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

AARDIR=$BUILD/aar
GEN=$BUILD/generated-sources/aapt
OUT=$BUILD/android
# Start from empty class dirs: stale classes of an older AAR set would shadow the jars.
# (Every build then recompiles all sources, which kotlin-maven-plugin does anyway.)
rm -rf "$AARDIR" "$GEN" "$OUT" "$BUILD/classes" "$BUILD/kotlin-classes"
mkdir -p "$AARDIR" "$GEN" "$OUT" "$BUILD/classes" "$BUILD/test-classes/com/android/tools"

# ---- 1. unpack the AARs ---------------------------------------------------------------------
# AARs hold their res/values as aapt2 accepts them; aapt v1 wants a few things spelled the old way.
fix_res() { # <res dir>
  # qualifiers for API >= 31 may name framework resources that API 29's framework-res lacks
  find "$1" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[1-9]|[4-9][0-9])$' -exec rm -rf {} +
  find "$1" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  # aapt2 resolves @id/x declared later in a file; aapt v1 needs @+id/x
  find "$1" -name '*.xml' -not -path '*/values*/*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}

tr ':' '\n' < "$BUILD/aars.txt" | sed '/^$/d' | sort -u > "$AARDIR/aars.lst"
RES_ARGS=()
: > "$AARDIR/packages.tsv"   # <package> TAB <R.txt>
while read -r aar; do
  dir=$AARDIR/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # exit code 11: an excluded name was not in the jar
    unzip -q -o "$jar" -d "$BUILD/classes" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || [ $? -eq 11 ]
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    fix_res "$dir/res"
    RES_ARGS+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && [ -s "$dir/R.txt" ]; then
    printf '%s\t%s\n' "$pkg" "$dir/R.txt" >> "$AARDIR/packages.tsv"
  fi
done < "$AARDIR/aars.lst"

# ---- 2. link the resources: resources.ap_, the app's R.java and the merged R.txt ------------
# App resources first: with several -S the leftmost wins; --auto-add-overlay lets the library
# dirs add resources that the app does not define.
# src/main/assets (if present) goes into the resource APK, where Robolectric's AssetManager reads it.
ASSET_ARGS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSET_ARGS=(-A "$BASEDIR/src/main/assets")
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK" \
  -S "$APP_RES" "${RES_ARGS[@]}" \
  -J "$GEN" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

# ---- 3. library R classes: each AAR's own symbols (its R.txt), ids from the merged R.txt ----
# (aapt --extra-packages would give every package all symbols: tens of MB of R.java for javac)
NPKG=0
for pkg in $(cut -f1 "$AARDIR/packages.tsv" | sort -u); do
  mkdir -p "$GEN/${pkg//.//}"
  awk -F'\t' -v p="$pkg" '$1 == p { print $2 }' "$AARDIR/packages.tsv" | xargs cat | \
  awk -v pkg="$pkg" '
    NR == FNR { key = $2 " " $3; val = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", val)
                jtype[key] = $1; value[key] = val; next }
    { key = $2 " " $3
      if (!(key in value) || seen[key]++) next
      body[$2] = body[$2] sprintf("    public static final %s %s = %s;\n", jtype[key], $3, value[key]) }
    END { printf "/* Generated by android-prep.sh. */\npackage %s;\n\npublic final class R {\n", pkg
          for (c in body) printf "  public static final class %s {\n%s  }\n", c, body[c]
          print "}" }
  ' "$OUT/R.txt" - > "$GEN/${pkg//.//}/R.java"
  NPKG=$((NPKG + 1))
done

# The project's own former library modules (xlib, the Bluetooth library) read the app's resources
# through R classes of their own packages: give them a copy of the app's R.
for pkg in ${MODULE_PKGS:-com.veltatix.xlib com.solveno.mylibrary}; do
  mkdir -p "$GEN/${pkg//.//}"
  sed "s/^package $APP_PKG;/package $pkg;/" "$GEN/${APP_PKG//.//}/R.java" > "$GEN/${pkg//.//}/R.java"
done

# BuildConfig of the app: the product flavour the code compares against ("PB1" is one of them).
cat > "$GEN/${APP_PKG//.//}/BuildConfig.java" <<EOF
/* Generated by android-prep.sh. */
package $APP_PKG;

public final class BuildConfig {
  public static final String PRODUCTFLAVORS = "${PRODUCT_FLAVOR:-standard}";
}
EOF

# ---- 4. Robolectric's build-system properties ------------------------------------------------
cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF

# ---- 5. source mirrors without the excluded files --------------------------------------------
# compile-excludes.txt: one glob per line, relative to the project directory, '**' matches any
# depth, '#' starts a comment. E.g.
#   src/main/java/com/example/legacy/**
#   src/main/java/com/example/ui/OldActivity.kt
rm -rf "$BUILD/src"
for tree in src/main/java src/test/java; do
  mkdir -p "$BUILD/$(dirname "$tree")"
  if [ -d "$BASEDIR/$tree" ]; then cp -rs "$BASEDIR/$tree" "$BUILD/$(dirname "$tree")/"; else mkdir -p "$BUILD/$tree"; fi
done
count_sources() { find "$BUILD/src" \( -type f -o -type l \) | wc -l; }
BEFORE=$(count_sources)
if [ -f "$BASEDIR/compile-excludes.txt" ]; then
  shopt -s globstar nullglob
  while read -r pattern || [ -n "$pattern" ]; do
    pattern=${pattern%%#*}; pattern=$(echo "$pattern" | xargs)
    [ -z "$pattern" ] && continue
    for f in "$BUILD"/$pattern; do [ -d "$f" ] || rm -f "$f"; done
  done < "$BASEDIR/compile-excludes.txt"
  shopt -u globstar nullglob
fi
EXCLUDED=$((BEFORE - $(count_sources)))

echo "android-prep: $(wc -l < "$AARDIR/aars.lst") AARs unpacked, R for $APP_PKG + $NPKG library packages, $EXCLUDED source files excluded"
