set -e;mkdir -p target/gen;cd target;C=1.7.6 L=2.8.3
for a in compose.runtime:runtime{,-saveable}-android:$C compose.ui:ui{,-geometry,-graphics,-text,-unit,-util}-android:$C \
 compose.foundation:foundation{,-layout}-android:$C compose.animation:animation{,-core}-android:$C \
 compose.material:material-{icons-core,icons-extended,ripple}-android:$C compose.material3:material3-android:1.3.1 \
 activity:activity{,-compose}:1.9.3 core:core{,-ktx}:1.13.1 lifecycle:lifecycle-{runtime,runtime-compose,viewmodel}-android:$L \
 lifecycle:lifecycle-viewmodel-savedstate:$L savedstate:savedstate:1.2.1 customview:customview-poolingcontainer:1.0.0 \
 emoji2:emoji2:1.3.0 arch.core:core-runtime:2.2.0 media:media:1.7.0 versionedparcelable:versionedparcelable:1.1.1 test:monitor:1.8.0 \
 compose.ui:ui-test{,-junit4}-android:$C test:core:1.7.0 test.ext:junit:1.3.0 test.espresso:espresso-{core,idling-resource}:3.7.0 tracing:tracing:1.1.0
do IFS=: read g n v <<<$a;I+="<i><groupId>androidx.$g</groupId><artifactId>$n</artifactId><version>$v</version><type>aar</type></i>";done
echo "<project><modelVersion>4.0.0</modelVersion><groupId>a</groupId><artifactId>a</artifactId><version>1</version><build><plugins><plugin><artifactId>maven-dependency-plugin</artifactId><version>3.8.1</version><configuration><outputDirectory>aar</outputDirectory><artifactItems>$I</artifactItems></configuration></plugin></plugins></build></project>">aar.xml
mvn -q -B -f aar.xml dependency:copy
for f in aar/*.aar;do unzip -qo $f -d $f.d;unzip -qo $f.d/classes.jar -d classes;done
sed -i 's/<id /<item type="id" /;s/"android:lStar"/"android_lStar" format="float"/' aar/*/res/values/values.xml
aapt p -fm --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk $(printf ' -S %s' aar/*/res) -A ../src/main/assets --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/*/AndroidManifest.xml|paste -sd:) -J gen -F res.apk
javac -nowarn -d classes $(find gen -name R.java)
