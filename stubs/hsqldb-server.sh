#!/bin/sh
# Stand-in for the Oracle database that the DAO's SQL was written for: an HSQLDB server on
# localhost:9001 with an in-memory database "touch", loaded with src/main/resources/schema.sql.
# It runs in the foreground until stopped; its rows are gone with it.
set -e
cd "$(dirname "$0")/.."
mvn -q dependency:build-classpath -Dmdep.outputFile=target/hsqldb.classpath
CP=$(cat target/hsqldb.classpath)
java -cp "$CP" org.hsqldb.server.Server --address localhost --port 9001 --database.0 mem:touch --dbname.0 touch &
sleep 2
java -cp "$CP" org.hsqldb.cmdline.SqlTool --autoCommit --inlineRc=url=jdbc:hsqldb:hsql://localhost:9001/touch,user=SA,password= src/main/resources/schema.sql
wait
