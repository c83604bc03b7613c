set -e
[ -f /usr/share/android-framework-res/framework-res.apk ] || { apt-get update; apt-get install -y aapt android-framework-res; }
mvn -B -ntp dependency:copy-dependencies -DincludeTypes=aar
for a in payments-core:20.47.3 payments-model:20.47.3 stripe-core:20.47.3 stripe-3ds2-android:6.1.8;do mvn -q dependency:copy -Dartifact=com.stripe:$a:aar -DoutputDirectory=target/s;done
cd target
for a in */*.aar;do unzip -qo $a -d ${a%.aar};unzip -qo ${a%.aar}/classes.jar -d classes;done
sed -i 's/<id /<item type="id" /;s/:lStar"/_lStar" format="float"/' dependency/*/res/values/values.xml
aapt p -fm -M ../src/main/AndroidManifest.xml -S ../src/main/res $(printf ' -S %s' dependency/*/res) --auto-add-overlay --extra-packages $(grep -ho 'package="[^"]*' dependency/*/AndroidManifest.xml|cut -c10-|paste -sd:) -I /usr/share/android-framework-res/framework-res.apk -F r.apk -J .
javac -d classes $(find -name R.java)
cd ..
mvn -B -ntp test "$@"
