/*
 * Static helpers shared by the web-service wrappers. objetoParaMapa flattens an answer object into
 * a map, doubleToString formats numbers with a dot separator, formataDataParaSefaz turns a
 * day-first text date into an XML date-time, and criarIdInutilizacao assembles the identifier for
 * a number-range inutilization.
 */
package br.com.normelia.simplesNfe;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang3.StringUtils;

public class Utils {

    /**
     * Reads each property that has a getter through bean introspection. Nested objects are stored
     * as they are, so callers add their own maps for them. Keys follow Introspector naming, so
     * getCStat gives "CStat" and getVersao gives "versao". objeto must not be null. An
     * introspection or getter failure is printed to stderr, and the entries gathered so far are
     * returned.
     */
    public static Map<String, Object> objetoParaMapa(Object objeto) {

        Map<String, Object> mapaRetorno = new HashMap<>();
        try {
            BeanInfo info = Introspector.getBeanInfo(objeto.getClass());

            for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
                Method reader = pd.getReadMethod();
                // Null values and the inherited getClass property are left out. The getter runs
                // once for this test and again for the stored value.
                if (reader != null && reader.invoke(objeto) != null && !pd.getName().equals("class")) {
                    mapaRetorno.put(pd.getName(), reader.invoke(objeto));
                }
            }
        } catch (IntrospectionException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            System.err.println(ex);
        }
        return mapaRetorno;
    }

    public static String doubleToString(Double valor) {
        return doubleToString(valor, 2);
    }

    public static String doubleToString(Double valor, int quantidadeDecimais) {
        // With 2 decimals the pad gives "00" and the pattern "#0.00", so 3.5 becomes "3.50".
        // leftPad never shortens, so 0 and 1 both keep a single "0". Locale.US fixes the dot as
        // the separator.
        String formato = "#0." + StringUtils.leftPad("0", quantidadeDecimais, "0");
        DecimalFormatSymbols dolar = new DecimalFormatSymbols(Locale.US);
        DecimalFormat df = new DecimalFormat(formato, dolar);
        return valor == null ? null : df.format(valor);
    }
    
    public static String formataDataParaSefaz (String dhEvento) {
        LocalDateTime dataASerFormatada = LocalDateTime.parse(dhEvento, DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));
        // The text must match dd/MM/yyyy HH:mm:ss and is placed in the Brazil/East zone. Clearing
        // the milliseconds makes toString end at whole seconds followed by the zone offset.
        GregorianCalendar calendar = GregorianCalendar.from(dataASerFormatada.atZone(ZoneId.of("Brazil/East")));
        XMLGregorianCalendar xmlCalendar = null;
        try {
            xmlCalendar = DatatypeFactory.newInstance()
                    .newXMLGregorianCalendar(calendar);
            xmlCalendar.setMillisecond(DatatypeConstants.FIELD_UNDEFINED);
        } catch (DatatypeConfigurationException ex) {
            Logger.getLogger(Utils.class.getName()).log(Level.SEVERE, null, ex);
        }
        return xmlCalendar.toString();
    }

    /**
     * Joins "ID", cUF, ano, CNPJ and mod as given, then the series padded to 3 digits and both
     * numbers padded to 9. So serie "1" becomes "001" and nNFIni "15" becomes "000000015". Longer
     * values are not cut.
     */
    public static String criarIdInutilizacao(String cUF, String ano, String CNPJ, String mod, String serie, String nNFIni, String nNFFin) {
        StringBuilder id = new StringBuilder();
        id.append("ID");
        id.append(cUF);
        id.append(ano);
        id.append(CNPJ);
        id.append(mod);
        id.append(StringUtils.leftPad(serie, 3, "0"));
        id.append(StringUtils.leftPad(nNFIni, 9, "0"));
        id.append(StringUtils.leftPad(nNFFin, 9, "0"));
        return id.toString();
    }
}
