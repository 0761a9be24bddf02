#!/usr/bin/env bash
# Run by the pom in generate-sources: unpacks each AAR that Maven copied to target/aar,
# puts its classes.jar on the class path (target/classes; androidx.test's on target/test-classes),
# and runs Debian's aapt over the app's res/ and the AARs' res/, making R and the packed
# resources (target/resources.ap_) that Robolectric loads through test_config.properties.
set -eu
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res)
packages=com.brinevik.basic:com.brinevik.mbank.psbc.creditcard:com.brinevik.mbank.psbc.enterprise:com.meldavik.live:com.brinevik.common.zxing
for aar in $t/aar/*.aar; do
  dir=${aar%.aar}
  if [[ ! -d $dir ]]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../$(basename "$aar")")
    case $(basename "$dir") in androidx.test*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    [[ -f $dir/classes.jar ]] && (cd $out && jar xf "../aar/$(basename "$dir")/classes.jar" && rm -rf META-INF)
  fi
  if [[ -d $dir/res && -n $(ls -A "$dir/res") ]]; then
    res+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  fi
done
assets=()
[[ -d src/main/assets ]] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r --extra-packages "$packages" -F $t/resources.ap_
