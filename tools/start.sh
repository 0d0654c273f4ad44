#!/usr/bin/env bash
# Starts the app under Robolectric through the Flutter host stand-in (stubs/host/com/evralia/stubs/FlutterHost.java).
# Type one Flutter method call a line on standard input: `method`, `method <json>`,
# `answer <method> <json>`, `wait <ms>`, and the device and hand lines in README.md.
# BUILD_DIR (default target) picks the build folder; VARIANT (evralia, privatized, enterprise,
# avicaEnterprise, avica) boots that app variant instead of plain MApp.
# Example: printf 'getPlatformVersion\nchannelName\n' | tools/start.sh
set -euo pipefail
cd "$(dirname "$0")/.."
# Maven must not read the commands meant for the host.
BUILD=$(realpath -m "${BUILD_DIR:-target}")
mvn -q -B test-compile -DbuildDir="$BUILD" </dev/null >&2
CP_FILE=$BUILD/test-classpath.txt
if [ ! -s "$CP_FILE" ] || [ pom.xml -nt "$CP_FILE" ]; then
  mvn -q -B dependency:build-classpath -DincludeScope=test -Dmdep.outputFile="$CP_FILE" </dev/null >&2
fi
CP=$(cat "$CP_FILE")
# Robolectric fetches android-all from the local repository the build used.
REPO=${CP%%/org/robolectric/android-all/*}
exec java -Drobolectric.usePreinstrumentedJars=false -Dhost.variant="${VARIANT:-}" -Dmaven.repo.local="${REPO##*:}" \
  -cp "$BUILD/test-classes:$BUILD/classes:$CP" com.evralia.stubs.FlutterHost
