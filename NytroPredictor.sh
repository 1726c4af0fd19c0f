#!/bin/sh
# Starts Nytro Predictor from its own folder, where Config.xml and GuiDataFiles/ live.
# Arguments are passed on (-loglevel N). Exit code 100 asks for a restart.
cd "$(dirname "$0")" || exit 1
JAVA="${JAVA_HOME:+$JAVA_HOME/bin/}java"
CLASSPATH="target/NytroPredictor.jar:target/lib/*"
if ! "$JAVA" -cp "$CLASSPATH" version.JavaCheck; then
    echo "Nytro Predictor needs Java 1.6 or later."
    exit 2
fi
while :; do
    "$JAVA" -Djava.library.path=target/native -cp "$CLASSPATH" qpc.ui.screens.QPCSimpleMain "$@"
    status=$?
    [ "$status" -eq 100 ] || exit "$status"
done
