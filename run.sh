#!/bin/bash
# Starts the program in Equinox from the build (mvn package): ./run.sh [-data DIR] [FILE...]
# Each run has a configuration folder of its own, so two starts at once work.
set -euo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)
DATA=$HERE/target/run/workspace
if [ "${1:-}" = "-data" ]; then DATA=$2; shift 2; fi
CONF=$(mktemp -d)
list=""
for f in "$HERE"/target/bundles/* "$HERE/target/classes/"; do
  case "$(basename "$f")" in
    org.eclipse.osgi-[0-9]*.jar) OSGI=$f; continue ;;
    org.eclipse.equinox.launcher-*) LAUNCHER=$f; continue ;;
    org.apache.felix.scr-*) s="@1:start" ;;
    org.eclipse.equinox.common-* | org.eclipse.equinox.event-*) s="@2:start" ;;
    org.eclipse.core.runtime-*) s="@start" ;;
    *) s="" ;;
  esac
  list="$list,reference:file:$f$s"
done
cat > "$CONF/config.ini" <<INI
osgi.framework=file:$OSGI
osgi.bundles=${list#,}
osgi.bundles.defaultStartLevel=4
eclipse.application=com.privavik.eclipse.sqlexplorer.rcp.application
eclipse.product=com.privavik.eclipse.sqlexplorer.rcp.product
INI
exec java -cp "$LAUNCHER" org.eclipse.equinox.launcher.Main \
  -configuration "$CONF" -data "$DATA" -consoleLog "$@"
