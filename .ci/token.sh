#!/usr/bin/env bash
# Prepara em target/softhsm um token SoftHSM2 (o substituto do token A3) com a chave e o certificado de
# teste, PIN 1234. O pom o roda antes dos testes; precisa do pacote softhsm2, e os testes acham a
# configuracao pelo SOFTHSM2_CONF do pom.
set -euo pipefail
cd "$(dirname "$0")/.."
dir=$PWD/target/softhsm
rm -rf "$dir"
mkdir -p "$dir/tokens"
printf 'directories.tokendir = %s/tokens\nobjectstore.backend = file\n' "$dir" > "$dir/softhsm2.conf"
export SOFTHSM2_CONF=$dir/softhsm2.conf
softhsm2-util --init-token --free --label simplesNfe --pin 1234 --so-pin 12345678
printf 'name = SoftHSM\nlibrary = /usr/lib/softhsm/libsofthsm2.so\n' > "$dir/pkcs11.cfg"
keytool -importkeystore -noprompt -srckeystore src/test/resources/certificado-teste.pfx -srcstoretype PKCS12 \
    -srcstorepass senha123 -destkeystore NONE -deststoretype PKCS11 -addprovider SunPKCS11 \
    -providerArg "$dir/pkcs11.cfg" -deststorepass 1234
