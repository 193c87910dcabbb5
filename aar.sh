#!/bin/sh
set -e
cd target
res= assets= packages=
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf $dir && unzip -qo $aar -d $dir
  [ ! -f $dir/classes.jar ] || unzip -qo $dir/classes.jar -d classes
  [ ! -d $dir/res ] || res="$res -S $dir/res"
  [ ! -d $dir/assets ] || assets="$assets -A $dir/assets"
  packages="$packages:$(sed -n '/package="/{s/.*package="\([^"]*\)".*/\1/p;q}' $dir/AndroidManifest.xml)"
done
mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${packages#:} -J r -F app.apk
