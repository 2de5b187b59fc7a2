#!/usr/bin/env bash
# Builds the plug-in (and its tests), assembles an Eclipse IDE from Maven Central bundles with GEF 3.2.100, the
# stubs/ fragments and the plug-in installed, and starts it on a fresh workspace (under Xvfb when there is no DISPLAY).
#   ./run.sh                                   start the workbench
#   ./run.sh -application com.ralnelin.ui.screenExport ARGS...   run the command-line export application
#   ./run.sh -console                          the same with the OSGi console on stdin ("ss" lists bundle states)
# Environment: SKIP_BUILD=1 reuses target/ as built; WORKSPACE=dir (default: a new one under target/);
#   JVM_ARGS=... adds JVM options; NO_SERVERS=1 starts no stand-in servers; WITH_TESTS=1 adds the tests fragment;
#   ASSEMBLE_ONLY=1 stops after assembling target/host.
set -euo pipefail
cd "$(dirname "$0")"
ROOT=$PWD

if [ -z "${JAVA_HOME:-}" ] || [ ! -x "$JAVA_HOME/bin/java" ] || ! "$JAVA_HOME/bin/java" -version 2>&1 | grep -q '"25'; then
  JAVA_HOME=$(ls -d /usr/lib/jvm/temurin-25* 2>/dev/null | head -1 || true)
fi
[ -n "$JAVA_HOME" ] && [ -x "$JAVA_HOME/bin/java" ] || { echo "run.sh: no Temurin 25 JDK under /usr/lib/jvm" >&2; exit 1; }
export JAVA_HOME
JAVA="$JAVA_HOME/bin/java"

if [ -z "${SKIP_BUILD:-}" ]; then
  mvn -B -q verify
fi

HOST=$ROOT/target/host
if [ ! -f "$HOST/.assembled" ] || [ "$ROOT/host/pom.xml" -nt "$HOST/.assembled" ]; then
  rm -rf "$HOST"
  mvn -B -q -f host/pom.xml dependency:copy-dependencies -DoutputDirectory="$HOST/jars"
  mkdir -p "$HOST/plugins"
  BND=$(ls "$HOST"/jars/biz.aQute.bnd-*.jar)
  wrap() { # jar-prefix symbolic-name [bnd-properties]
    local jar; jar=$(ls "$HOST"/jars/"$1"-[0-9]*.jar)
    local v; v=$(basename "$jar" .jar); v=${v#"$1"-}
    "$JAVA" -jar "$BND" wrap --force --bsn "$2" --version "$v" ${3:+-p "$3"} --output "$HOST/plugins/$2_$v.jar" "$jar" >/dev/null 2>&1
  }
  wrap batik-css org.apache.batik.css
  wrap batik-util org.apache.batik.util
  wrap batik-i18n org.apache.batik.i18n
  wrap batik-constants org.apache.batik.constants
  wrap batik-shared-resources org.apache.batik.shared.resources
  wrap xmlgraphics-commons org.apache.xmlgraphics
  wrap xml-apis-ext org.w3c.dom.svg
  # the help's Lucene: org.eclipse.help.base imports its packages at their version
  printf 'Export-Package: *;version=${Bundle-Version}\nImport-Package: *;resolution:=optional\n' > "$HOST/versioned.bnd"
  wrap lucene-core org.apache.lucene.core "$HOST/versioned.bnd"
  wrap lucene-analysis-common org.apache.lucene.analysis-common "$HOST/versioned.bnd"
  wrap lucene-analysis-smartcn org.apache.lucene.analysis-smartcn "$HOST/versioned.bnd"
  for j in "$HOST"/jars/*.jar; do
    case $(basename "$j") in
      batik-*|xmlgraphics-commons-*|xml-apis-ext-*|lucene-*|biz.aQute.bnd-*) ;;
      *) unzip -p "$j" META-INF/MANIFEST.MF 2>/dev/null | grep '^Bundle-SymbolicName' >/dev/null && cp "$j" "$HOST/plugins/" ;;
    esac
  done
  touch "$HOST/.assembled"
fi
# the plug-in and the stubs fragments, fresh from this build
rm -f "$HOST"/plugins/com.ralnelin.*
cp target/com.ralnelin.ui-1.0.0.jar "$HOST/plugins/com.ralnelin.ui_1.0.0.jar"
cp target/com.ralnelin.ui-1.0.0-jface-assert.jar "$HOST/plugins/com.ralnelin.stubs.jface.assert_1.0.0.jar"
cp target/com.ralnelin.ui-1.0.0-workbench-dragcursors.jar "$HOST/plugins/com.ralnelin.stubs.workbench.dragcursors_1.0.0.jar"
# WITH_TESTS=1 adds the tests fragment (PlatformIT)
[ -n "${WITH_TESTS:-}" ] && cp target/com.ralnelin.ui-1.0.0-tests.jar "$HOST/plugins/com.ralnelin.ui.tests_1.0.0.jar"

CONF=$HOST/configuration
rm -rf "$CONF"; mkdir -p "$CONF"
OSGI=$(ls "$HOST"/plugins/org.eclipse.osgi-*.jar)
{
  printf 'osgi.bundles='
  first=1
  for j in "$HOST"/plugins/*.jar; do
    [ "$j" = "$OSGI" ] && continue
    # the console's shell thread would keep a command-line application's JVM alive: only with -console
    case " $* " in *" -console "*) ;; *) case $(basename "$j") in org.apache.felix.gogo.*|org.eclipse.equinox.console-*) continue ;; esac ;; esac
    case $(basename "$j") in
      org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*|org.apache.aries.spifly.dynamic.bundle-*) s='@2:start' ;;
      org.eclipse.core.runtime-*) s='@start' ;;
      *) s='' ;;
    esac
    [ $first = 1 ] || printf ',\\\n  '
    first=0
    printf 'reference\\:file\\:%s%s' "$j" "$s"
  done
  printf '\nosgi.bundles.defaultStartLevel=4\n'
  printf 'eclipse.application=org.eclipse.ui.ide.workbench\n'
  printf 'osgi.instance.area.default=@user.home/workspace\n'
} > "$CONF/config.ini"
[ -n "${ASSEMBLE_ONLY:-}" ] && exit 0

WS=${WORKSPACE:-$(mktemp -d "$ROOT/target/workspace-XXXXXX")}
# the stand-ins for the story sharing server and the Mockups Gallery, on loopback; the system properties point
# the plug-in at them (NO_SERVERS=1 leaves them out)
PROPS=()
if [ -z "${NO_SERVERS:-}" ]; then
  mkdir -p target/stories
  "$JAVA" stubs/stories-server/src/com/ralnelin/stubs/stories/StoriesServer.java 0 target/stories > target/stories.log 2>&1 &
  "$JAVA" stubs/gallery-server/GalleryServer.java 0 > target/gallery.log 2>&1 &
  trap 'kill $(jobs -p) 2>/dev/null || true' EXIT
  url() { # the base URL a server prints first
    for _ in $(seq 150); do grep -q 'http://' "$1" 2>/dev/null && break; sleep 0.2; done
    grep -o 'http://[0-9.:]*' "$1" | head -1
  }
  STORIES=$(url target/stories.log)
  GALLERY=$(url target/gallery.log)
  PROPS=("-Dcom.ralnelin.ui.server=$STORIES" "-Dcom.ralnelin.ui.gallery=$GALLERY")
fi
# the launcher stops the framework and exits with the application's status when the application ends
CMD=("$JAVA" "${PROPS[@]}" ${JVM_ARGS:-} -cp "$OSGI" stubs/launcher/Launcher.java -configuration "$CONF" -data "$WS" -consoleLog "$@")
if [ -z "${DISPLAY:-}" ]; then
  CMD=(xvfb-run -a -s "-screen 0 1600x1000x24" "${CMD[@]}")
fi
if [ -n "${NO_SERVERS:-}" ]; then
  exec "${CMD[@]}"
fi
"${CMD[@]}"
