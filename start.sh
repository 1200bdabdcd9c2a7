#!/bin/bash
# Starts the stand-in server, then the app under Robolectric from its manifest's launcher activity,
# following the screens the app opens by itself; the screen it reaches is written to target/shots/start.png.
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8080}; SOCKET_PORT=${SOCKET_PORT:-3121}
mvn -q -B -f stubs/server/pom.xml package
java -cp "stubs/server/target/classes:stubs/server/target/lib/*" standin.StandInServer "$PORT" "$SOCKET_PORT" target/uploads &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 2
mvn -q -B test -Dtest=AppStartTest -Dsurefire.failIfNoSpecifiedTests=false \
    -Dstudent.server="http://127.0.0.1:$PORT/" -Dstudent.socket="http://127.0.0.1:$SOCKET_PORT"
echo "screenshot: target/shots/start.png"
