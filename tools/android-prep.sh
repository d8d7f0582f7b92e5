#!/usr/bin/env bash
# Android steps Maven cannot do: unpack the AARs that copy-dependencies put in target/aars,
# make them readable by Debian's aapt (v1), generate R classes with aapt, and copy the sources
# that are in the build (src/main/java less build/out-of-build.txt) to target/src.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/src $T/aar-res $T/generated-sources/r
mkdir -p $T/classes $T/test-classes $T/aar-res $T/generated-sources/r $T/src

# 1. sources in the build
python3 - <<'PY'
import os, shutil
out = set(l.split('#')[0].strip() for l in open('build/out-of-build.txt') if l.split('#')[0].strip())
n = 0
for root, _, files in os.walk('src/main/java'):
    for f in files:
        p = os.path.relpath(os.path.join(root, f), 'src/main/java')
        if p in out or any(p.startswith(d.rstrip('/') + '/') for d in out if d.endswith('/')):
            continue
        d = os.path.join('target/src', p)
        os.makedirs(os.path.dirname(d), exist_ok=True)
        os.link(os.path.join(root, f), d) if not os.path.exists(d) else None
        n += 1
print(f"android-prep: {n} source files in the build")
PY

# 2. AARs: classes, resources, R packages
pkgs=()
unpack() { # $1 aar, $2 classes dir, $3 yes if resources are wanted
  local aar=$1 name w
  name=$(basename "$aar" .aar)
  w=$(mktemp -d)
  unzip -q -o "$aar" -d "$w"
  [ -f "$w/classes.jar" ] && unzip -qq -o "$w/classes.jar" -d "$2" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class'
  if [ -d "$w/libs" ]; then for j in "$w"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d "$2" -x 'META-INF/*' ; done; fi
  if [ "$3" = yes ]; then
    if [ -d "$w/res" ] && [ -n "$(ls -A "$w/res")" ]; then cp -r "$w/res" "$T/aar-res/$name"; fi
    if [ -s "$w/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$w/AndroidManifest.xml" | head -1)")
    fi
  fi
  rm -rf "$w"
}
declare -A mainaar=()
for a in $T/aars/main/*.aar; do [ -f "$a" ] || continue; mainaar[$(basename "$a")]=1; unpack "$a" $T/classes yes; done
for a in $T/aars/test/*.aar; do [ -f "$a" ] || continue; [ -n "${mainaar[$(basename "$a")]:-}" ] && continue; unpack "$a" $T/test-classes no; done

# 3. rewrites that aapt v1 needs on newer library resources
find $T/aar-res -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -prune -exec rm -rf {} + || true
for d in $T/aar-res/*/; do
  # AAPT2 macros: inline each value, then drop the definitions
  macros=$(grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$d" 2>/dev/null || true)
  if [ -n "$macros" ]; then
    expr=$(printf '%s\n' "$macros" | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s~@macro/\1\\b~\2~g;#' | tr -d '\n')
    find "$d" -name '*.xml' -exec sed -i -E "$expr" {} +
    find "$d" -name '*.xml' -exec sed -i -E '/<macro name=/d' {} +
  fi
done
# android:lStar (API 31) is unknown to aapt v1 and is deleted below; note the styleables that had it
lstar=$(python3 - <<'PY'
import glob, re
names = set()
for f in glob.glob('target/aar-res/*/values*/*.xml'):
    for m in re.finditer(r'<declare-styleable name="([^"]+)">(.*?)</declare-styleable>', open(f, encoding='utf-8').read(), re.S):
        if re.search(r'<attr name="android:lStar"\s*/>', m.group(2)):
            names.add(m.group(1))
print(' '.join(sorted(names)))
PY
)
find $T/aar-res -path '*/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr[^>]*) format="(enum|flags)"#\1#g' \
  -e '/<attr name="android:lStar"[[:space:]]*\/>/d' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen">\2</item>#g' {} +
find $T/aar-res -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +

# 4. aapt: com.renmedex.R and the libraries' R classes
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^com.renmedex$' | sort -u | paste -sd: -)
args=()
for d in $T/aar-res/*/; do args+=(-S "$d"); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I $FW -J $T/generated-sources/r --extra-packages "$extra" -F $T/app-resources.ap_
echo "android-prep: R for com.renmedex and ${#pkgs[@]} library packages"
# 5. put android:lStar back into those styleables of the generated R classes (the runtime framework
#    knows it), so library code reading <Styleable>_android_lStar finds its index
LSTAR_STYLEABLES="$lstar" python3 - <<'PY'
import glob, os, re
LSTAR = 0x0101055d  # android.R.attr.lStar
names = os.environ['LSTAR_STYLEABLES'].split()
for f in glob.glob('target/generated-sources/r/**/R.java', recursive=True) if names else []:
    s = open(f, encoding='utf-8').read()
    for name in names:
        m = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\};)' % name, s)
        if not m or '%s_android_lStar' % name in s:
            continue
        ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
        pos = sum(1 for i in ids if i < LSTAR)
        ids.insert(pos, LSTAR)
        s = re.sub(r'(public static final int %s_\w+ = )(\d+);' % name,
                   lambda x: x.group(1) + str(int(x.group(2)) + (int(x.group(2)) >= pos)) + ';', s)
        m = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\};)' % name, s)
        body = '\n            ' + ', '.join('0x%08x' % i for i in ids) + '\n        '
        field = '\n        public static final int %s_android_lStar = %d;' % (name, pos)
        s = s[:m.start(2)] + body + m.group(3) + field + s[m.end(3):]
    open(f, 'w', encoding='utf-8').write(s)
PY
